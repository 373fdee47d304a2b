// Stand-in for the base server's service manager.
package org.hyperic.hq.appdef.server.session;

import java.util.ArrayList;
import java.util.List;

import org.hyperic.hq.appdef.shared.AppdefEntityConstants;
import org.hyperic.hq.appdef.shared.AppdefEntityID;
import org.hyperic.hq.appdef.shared.AppdefEntityNotFoundException;
import org.hyperic.hq.appdef.shared.ServiceManagerLocal;
import org.hyperic.hq.authz.shared.AuthzSubjectValue;
import org.hyperic.util.pager.PageControl;
import org.hyperic.util.pager.Pager;
import org.jboss.standin.BeanProxy;

public class ServiceManagerEJBImpl implements ServiceManagerLocal {
    public static ServiceManagerLocal getOne() {
        return (ServiceManagerLocal) BeanProxy.wrap(ServiceManagerLocal.class, new ServiceManagerEJBImpl());
    }

    public List findServicesById(AuthzSubjectValue subject, Integer[] ids, PageControl pc)
        throws AppdefEntityNotFoundException {
        List res = new ArrayList();
        for (int i = 0; i < ids.length; i++) {
            res.add(AppdefFinder.find(
                new AppdefEntityID(AppdefEntityConstants.APPDEF_TYPE_SERVICE, ids[i].intValue())));
        }
        return Pager.getDefaultPager().seek(res, pc);
    }
}
