// Stand-in for the base server's duplicate role name error.
package org.hyperic.hq.authz.shared;

public class AuthzDuplicateNameException extends Exception {
    public AuthzDuplicateNameException() {
        super();
    }

    public AuthzDuplicateNameException(String msg) {
        super(msg);
    }

    public AuthzDuplicateNameException(Throwable t) {
        super(t);
    }

    public AuthzDuplicateNameException(String msg, Throwable t) {
        super(msg, t);
    }
}
