// Stand-in for the base server's unknown-session error.
package org.hyperic.hq.auth.shared;

public class SessionNotFoundException extends Exception {
    public SessionNotFoundException() {
        super();
    }

    public SessionNotFoundException(String msg) {
        super(msg);
    }

    public SessionNotFoundException(Throwable t) {
        super(t);
    }

    public SessionNotFoundException(String msg, Throwable t) {
        super(msg, t);
    }
}
