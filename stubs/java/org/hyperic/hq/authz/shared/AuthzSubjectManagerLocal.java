// Stand-in for the base server's user manager.
package org.hyperic.hq.authz.shared;

public interface AuthzSubjectManagerLocal {
    AuthzSubjectValue getOverlord();

    AuthzSubjectValue findSubjectByName(String name);
}
