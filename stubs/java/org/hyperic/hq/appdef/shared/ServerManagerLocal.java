// Stand-in for the base server's server manager.
package org.hyperic.hq.appdef.shared;

import org.hyperic.hq.authz.shared.AuthzSubjectValue;

public interface ServerManagerLocal {
    ServerValue findServerValueById(AuthzSubjectValue subject, Integer id)
        throws AppdefEntityNotFoundException;
}
