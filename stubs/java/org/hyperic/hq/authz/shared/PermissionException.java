// Stand-in for the base server's permission error.
package org.hyperic.hq.authz.shared;

public class PermissionException extends Exception {
    public PermissionException(String msg) {
        super(msg);
    }
}
