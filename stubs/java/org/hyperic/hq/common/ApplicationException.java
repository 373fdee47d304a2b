// Stand-in for the base server's checked application error.
package org.hyperic.hq.common;

public class ApplicationException extends Exception {
    public ApplicationException() {
        super();
    }

    public ApplicationException(String msg) {
        super(msg);
    }

    public ApplicationException(Throwable t) {
        super(t);
    }

    public ApplicationException(String msg, Throwable t) {
        super(msg, t);
    }
}
