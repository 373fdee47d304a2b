// Stand-in for the base server's unknown-session error.
package org.hyperic.hq.auth.shared;

public class SessionNotFoundException extends Exception {
    public SessionNotFoundException(String msg) {
        super(msg);
    }
}
