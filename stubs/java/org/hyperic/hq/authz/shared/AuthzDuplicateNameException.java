// Stand-in for the base server's duplicate role name error.
package org.hyperic.hq.authz.shared;

public class AuthzDuplicateNameException extends Exception {
    public AuthzDuplicateNameException(String msg) {
        super(msg);
    }
}
