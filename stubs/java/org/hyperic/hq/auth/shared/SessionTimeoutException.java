// Stand-in for the base server's expired-session error.
package org.hyperic.hq.auth.shared;

public class SessionTimeoutException extends Exception {
    public SessionTimeoutException() {
        super();
    }

    public SessionTimeoutException(String msg) {
        super(msg);
    }

    public SessionTimeoutException(Throwable t) {
        super(t);
    }

    public SessionTimeoutException(String msg, Throwable t) {
        super(msg, t);
    }
}
