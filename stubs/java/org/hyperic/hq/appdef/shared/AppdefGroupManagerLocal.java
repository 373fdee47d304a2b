// Stand-in for the base server's resource group manager.
package org.hyperic.hq.appdef.shared;

import org.hyperic.hq.authz.shared.AuthzSubjectValue;

public interface AppdefGroupManagerLocal {
    AppdefGroupValue findGroup(AuthzSubjectValue subject, AppdefEntityID id)
        throws AppdefGroupNotFoundException;
}
