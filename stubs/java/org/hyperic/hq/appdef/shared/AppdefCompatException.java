// Stand-in for the base server's inventory error of the same name.
package org.hyperic.hq.appdef.shared;

public class AppdefCompatException extends Exception {
    public AppdefCompatException() {
        super();
    }

    public AppdefCompatException(String msg) {
        super(msg);
    }

    public AppdefCompatException(Throwable t) {
        super(t);
    }

    public AppdefCompatException(String msg, Throwable t) {
        super(msg, t);
    }
}
