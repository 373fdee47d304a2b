// Stand-in for the base server's user manager home.
package org.hyperic.hq.authz.shared;

public interface AuthzSubjectManagerLocalHome {
    AuthzSubjectManagerLocal create();
}
