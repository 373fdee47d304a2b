// Stand-in for the base server's session bean base: the session context and the managers the beans use.
package org.hyperic.hq.bizapp.server.session;

import javax.ejb.SessionContext;

import org.hyperic.hq.appdef.server.session.AppdefGroupManagerEJBImpl;
import org.hyperic.hq.appdef.shared.AppdefGroupManagerLocal;
import org.hyperic.hq.measurement.server.session.DataManagerEJBImpl;
import org.hyperic.hq.measurement.server.session.DerivedMeasurementManagerEJBImpl;
import org.hyperic.hq.measurement.shared.DataManagerLocal;
import org.hyperic.hq.measurement.shared.DerivedMeasurementManagerLocal;

public abstract class BizappSessionEJB {
    private SessionContext sessionContext;

    public void setSessionContext(SessionContext ctx) {
        this.sessionContext = ctx;
    }

    public DataManagerLocal getDataMan() {
        return DataManagerEJBImpl.getOne();
    }

    public DerivedMeasurementManagerLocal getDerivedMeasurementManager() {
        return DerivedMeasurementManagerEJBImpl.getOne();
    }

    public AppdefGroupManagerLocal getAppdefGroupManager() {
        return AppdefGroupManagerEJBImpl.getOne();
    }
}
