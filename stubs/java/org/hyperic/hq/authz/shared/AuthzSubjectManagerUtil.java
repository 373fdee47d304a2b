// Stand-in for the base server's user manager lookup.
package org.hyperic.hq.authz.shared;

import org.hyperic.hq.authz.server.session.AuthzSubjectManagerEJBImpl;

public class AuthzSubjectManagerUtil {
    public static AuthzSubjectManagerLocalHome getLocalHome() {
        return new AuthzSubjectManagerLocalHome() {
            public AuthzSubjectManagerLocal create() {
                return AuthzSubjectManagerEJBImpl.getOne();
            }
        };
    }
}
