// Stand-in for the base server's measurement session bean base: DAOs and the permission check.
package org.hyperic.hq.measurement.server.session;

import org.hyperic.dao.DAOFactory;
import org.hyperic.hq.appdef.shared.AppdefEntityID;
import org.hyperic.hq.authz.shared.AuthzSubjectValue;
import org.hyperic.hq.authz.shared.PermissionException;

public abstract class SessionEJB {
    protected DerivedMeasurementDAO getDerivedMeasurementDAO() {
        return new DerivedMeasurementDAO(DAOFactory.getDAOFactory());
    }

    protected BaselineDAO getBaselineDAO() {
        return new BaselineDAO(DAOFactory.getDAOFactory());
    }

    protected void checkModifyPermission(AuthzSubjectValue subject, AppdefEntityID id)
        throws PermissionException {
        if (subject == null) {
            throw new PermissionException("No subject may modify " + id);
        }
    }
}
