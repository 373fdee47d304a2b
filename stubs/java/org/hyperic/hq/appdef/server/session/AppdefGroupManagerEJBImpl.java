// Stand-in for the base server's resource group manager.
package org.hyperic.hq.appdef.server.session;

import org.hyperic.hq.appdef.shared.AppdefEntityConstants;
import org.hyperic.hq.appdef.shared.AppdefEntityID;
import org.hyperic.hq.appdef.shared.AppdefEntityNotFoundException;
import org.hyperic.hq.appdef.shared.AppdefGroupManagerLocal;
import org.hyperic.hq.appdef.shared.AppdefGroupNotFoundException;
import org.hyperic.hq.appdef.shared.AppdefGroupValue;
import org.hyperic.hq.authz.shared.AuthzSubjectValue;
import org.jboss.standin.BeanProxy;

public class AppdefGroupManagerEJBImpl implements AppdefGroupManagerLocal {
    public static AppdefGroupManagerLocal getOne() {
        return (AppdefGroupManagerLocal) BeanProxy.wrap(AppdefGroupManagerLocal.class,
                                                        new AppdefGroupManagerEJBImpl());
    }

    public AppdefGroupValue findGroup(AuthzSubjectValue subject, AppdefEntityID id)
        throws AppdefGroupNotFoundException {
        try {
            if (id.getType() == AppdefEntityConstants.APPDEF_TYPE_GROUP) {
                return (AppdefGroupValue) AppdefFinder.find(id);
            }
        } catch (AppdefEntityNotFoundException e) {
        }
        throw new AppdefGroupNotFoundException("No group found for " + id);
    }
}
