// Stand-in for the base server's role manager lookup.
package org.hyperic.hq.authz.shared;

import org.hyperic.hq.authz.server.session.RoleManagerEJBImpl;

public class RoleManagerUtil {
    public static RoleManagerLocalHome getLocalHome() {
        return new RoleManagerLocalHome() {
            public RoleManagerLocal create() {
                return RoleManagerEJBImpl.getOne();
            }
        };
    }
}
