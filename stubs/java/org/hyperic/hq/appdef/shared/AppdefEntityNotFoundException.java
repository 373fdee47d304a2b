// Stand-in for the base server's inventory error of the same name.
package org.hyperic.hq.appdef.shared;

public class AppdefEntityNotFoundException extends Exception {
    public AppdefEntityNotFoundException() {
        super();
    }

    public AppdefEntityNotFoundException(String msg) {
        super(msg);
    }

    public AppdefEntityNotFoundException(Throwable t) {
        super(t);
    }

    public AppdefEntityNotFoundException(String msg, Throwable t) {
        super(msg, t);
    }
}
