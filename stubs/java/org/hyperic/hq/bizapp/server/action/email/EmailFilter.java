// Stand-in for the base server's mail helper; here only the entity name look-up.
package org.hyperic.hq.bizapp.server.action.email;

import java.util.concurrent.Callable;

import org.hyperic.hq.appdef.shared.AppdefEntityID;
import org.hyperic.hq.appdef.shared.AppdefEntityValue;
import org.hyperic.hq.authz.shared.AuthzSubjectManagerUtil;
import org.hyperic.hq.authz.shared.AuthzSubjectValue;
import org.hyperic.hq.events.ActionExecuteException;
import org.jboss.standin.Server;

public class EmailFilter {
    public String getAppdefEntityName(final AppdefEntityID id) throws ActionExecuteException {
        try {
            return (String) Server.inTransaction(new Callable() {
                public Object call() throws Exception {
                    AuthzSubjectValue overlord = AuthzSubjectManagerUtil.getLocalHome().create().getOverlord();
                    return new AppdefEntityValue(id, overlord).getResourceValue().getName();
                }
            });
        } catch (Exception e) {
            throw new ActionExecuteException(e);
        }
    }
}
