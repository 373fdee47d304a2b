// Stand-in for the base server's role manager home.
package org.hyperic.hq.authz.shared;

public interface RoleManagerLocalHome {
    RoleManagerLocal create();
}
