// Stand-in for the base server's permission error.
package org.hyperic.hq.authz.shared;

public class PermissionException extends Exception {
    public PermissionException() {
        super();
    }

    public PermissionException(String msg) {
        super(msg);
    }

    public PermissionException(Throwable t) {
        super(t);
    }

    public PermissionException(String msg, Throwable t) {
        super(msg, t);
    }
}
