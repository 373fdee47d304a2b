// Stand-in for the base server's measurement boss.
package org.hyperic.hq.bizapp.server.session;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.hyperic.dao.DAOFactory;
import org.hyperic.hq.appdef.shared.AppdefEntityID;
import org.hyperic.hq.auth.shared.SessionManager;
import org.hyperic.hq.auth.shared.SessionNotFoundException;
import org.hyperic.hq.auth.shared.SessionTimeoutException;
import org.hyperic.hq.bizapp.shared.MeasurementBoss;
import org.hyperic.hq.measurement.server.session.DerivedMeasurement;
import org.hyperic.hq.measurement.server.session.DerivedMeasurementDAO;
import org.jboss.standin.BeanProxy;

public class MeasurementBossEJBImpl implements MeasurementBoss {
    public static MeasurementBoss getOne() {
        return (MeasurementBoss) BeanProxy.wrap(MeasurementBoss.class, new MeasurementBossEJBImpl());
    }

    public List findMeasurements(int sessionId, AppdefEntityID id)
        throws SessionNotFoundException, SessionTimeoutException {
        SessionManager.getInstance().getSubject(sessionId);
        List res = new ArrayList();
        List dms = new DerivedMeasurementDAO(DAOFactory.getDAOFactory())
            .findByInstance(id.getType(), id.getID());
        for (Iterator it = dms.iterator(); it.hasNext();) {
            res.add(((DerivedMeasurement) it.next()).getDerivedMeasurementValue());
        }
        return res;
    }
}
