// Stand-in for the base server's permission manager: operations come from the stored roles.
package org.hyperic.hq.authz.server.session;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.hyperic.hq.authz.shared.AuthzSubjectValue;
import org.hyperic.hq.authz.shared.PermissionManager;
import org.jboss.standin.Server;

public class PermissionManagerImpl implements PermissionManager {
    public static final String ADMIN_OPERATION = "administerCAM";

    public List getAllOperations(AuthzSubjectValue subject, Object pc) {
        List res = new ArrayList();
        List ops = Server.getSession().createQuery("from Operation o order by o.id").list();
        for (Iterator i = ops.iterator(); i.hasNext();) {
            res.add(((Operation) i.next()).toValue());
        }
        return res;
    }

    /** The overlord, or a user in a role that may administer the server. */
    public boolean hasAdminPermission(Integer subjectId) {
        if (AuthzSubjectManagerEJBImpl.OVERLORD_ID.equals(subjectId)) {
            return true;
        }
        Number n = (Number) Server.getSession().createQuery(
            "select count(*) from Role r join r.subjects s join r.operations o"
            + " where s.id = :s and o.name = :op")
            .setInteger("s", subjectId.intValue()).setString("op", ADMIN_OPERATION).uniqueResult();
        return n.intValue() > 0;
    }
}
