// Stand-in for the base server's inventory error of the same name.
package org.hyperic.hq.appdef.shared;

public class InvalidConfigException extends Exception {
    public InvalidConfigException(String msg) {
        super(msg);
    }

    public InvalidConfigException(String msg, Throwable t) {
        super(msg, t);
    }
}
