// Stand-in for the base server's measurement session bean base: DAOs and the modify-permission check.
package org.hyperic.hq.measurement.server.session;

import org.hyperic.dao.DAOFactory;
import org.hyperic.hq.appdef.shared.AppdefEntityID;
import org.hyperic.hq.authz.shared.AuthzSubjectValue;
import org.hyperic.hq.authz.shared.PermissionException;
import org.hyperic.hq.authz.shared.PermissionManagerFactory;
import org.jboss.standin.Server;

public abstract class SessionEJB {
    private static final String[] TYPE_NAMES =
        {"", "Platform", "Server", "Service", "Application", "Group"};

    protected DerivedMeasurementDAO getDerivedMeasurementDAO() {
        return new DerivedMeasurementDAO(DAOFactory.getDAOFactory());
    }

    protected BaselineDAO getBaselineDAO() {
        return new BaselineDAO(DAOFactory.getDAOFactory());
    }

    /** An administrator, or a user in a role holding the modify operation of the resource's type. */
    protected void checkModifyPermission(AuthzSubjectValue subject, AppdefEntityID id)
        throws PermissionException {
        if (subject != null) {
            if (PermissionManagerFactory.getInstance().hasAdminPermission(subject.getId())) {
                return;
            }
            Number n = (Number) Server.getSession().createQuery(
                "select count(*) from Role r join r.subjects s join r.operations o"
                + " where s.id = :s and o.name = :op")
                .setInteger("s", subject.getId().intValue())
                .setString("op", "modify" + TYPE_NAMES[id.getType()]).uniqueResult();
            if (n.intValue() > 0) {
                return;
            }
        }
        throw new PermissionException(subject + " may not modify " + id);
    }
}
