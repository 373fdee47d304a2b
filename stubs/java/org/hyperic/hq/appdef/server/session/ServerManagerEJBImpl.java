// Stand-in for the base server's server manager.
package org.hyperic.hq.appdef.server.session;

import org.hyperic.hq.appdef.shared.AppdefEntityConstants;
import org.hyperic.hq.appdef.shared.AppdefEntityID;
import org.hyperic.hq.appdef.shared.AppdefEntityNotFoundException;
import org.hyperic.hq.appdef.shared.ServerManagerLocal;
import org.hyperic.hq.appdef.shared.ServerValue;
import org.hyperic.hq.authz.shared.AuthzSubjectValue;
import org.jboss.standin.BeanProxy;

public class ServerManagerEJBImpl implements ServerManagerLocal {
    public static ServerManagerLocal getOne() {
        return (ServerManagerLocal) BeanProxy.wrap(ServerManagerLocal.class, new ServerManagerEJBImpl());
    }

    public ServerValue findServerValueById(AuthzSubjectValue subject, Integer id)
        throws AppdefEntityNotFoundException {
        return (ServerValue) AppdefFinder.find(
            new AppdefEntityID(AppdefEntityConstants.APPDEF_TYPE_SERVER, id.intValue()));
    }
}
