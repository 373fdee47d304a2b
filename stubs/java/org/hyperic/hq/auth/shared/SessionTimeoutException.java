// Stand-in for the base server's expired-session error.
package org.hyperic.hq.auth.shared;

public class SessionTimeoutException extends Exception {
    public SessionTimeoutException(String msg) {
        super(msg);
    }
}
