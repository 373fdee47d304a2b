// Stand-in for the base server's service manager.
package org.hyperic.hq.appdef.shared;

import java.util.List;

import org.hyperic.hq.authz.shared.AuthzSubjectValue;
import org.hyperic.util.pager.PageControl;

public interface ServiceManagerLocal {
    List findServicesById(AuthzSubjectValue subject, Integer[] ids, PageControl pc)
        throws AppdefEntityNotFoundException;
}
