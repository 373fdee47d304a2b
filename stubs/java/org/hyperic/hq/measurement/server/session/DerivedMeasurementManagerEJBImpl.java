// Stand-in for the base server's measurement manager.
package org.hyperic.hq.measurement.server.session;

import java.util.List;

import org.hyperic.dao.DAOFactory;
import org.hyperic.hq.appdef.shared.AppdefEntityID;
import org.hyperic.hq.authz.shared.AuthzSubjectValue;
import org.hyperic.hq.measurement.shared.DerivedMeasurementManagerLocal;
import org.jboss.standin.BeanProxy;

public class DerivedMeasurementManagerEJBImpl implements DerivedMeasurementManagerLocal {
    public static DerivedMeasurementManagerLocal getOne() {
        return (DerivedMeasurementManagerLocal)
            BeanProxy.wrap(DerivedMeasurementManagerLocal.class, new DerivedMeasurementManagerEJBImpl());
    }

    private DerivedMeasurementDAO getDAO() {
        return new DerivedMeasurementDAO(DAOFactory.getDAOFactory());
    }

    public DerivedMeasurement getMeasurement(Integer mid) {
        return getDAO().findById(mid);
    }

    public List findEnabledMeasurements(AuthzSubjectValue subject, AppdefEntityID id, String cat) {
        return getDAO().findEnabledByInstance(id.getType(), id.getID(), cat);
    }
}
