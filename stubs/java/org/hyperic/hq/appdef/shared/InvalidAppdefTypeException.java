// Stand-in for the base server's inventory error of the same name.
package org.hyperic.hq.appdef.shared;

public class InvalidAppdefTypeException extends Exception {
    public InvalidAppdefTypeException() {
        super();
    }

    public InvalidAppdefTypeException(String msg) {
        super(msg);
    }

    public InvalidAppdefTypeException(Throwable t) {
        super(t);
    }

    public InvalidAppdefTypeException(String msg, Throwable t) {
        super(msg, t);
    }
}
