// Stand-in for the base server's baseline DAO.
package org.hyperic.hq.measurement.server.session;

import java.util.Collection;

import org.hibernate.Session;
import org.hyperic.dao.DAOFactory;
import org.hyperic.hq.dao.HibernateDAO;

public class BaselineDAO extends HibernateDAO {
    public BaselineDAO(DAOFactory f) {
        super(Baseline.class, f);
    }

    public Session getSession() {
        return super.getSession();
    }

    public Baseline findById(Integer id) {
        return (Baseline) super.findById(id);
    }

    public Baseline create(DerivedMeasurement dm, long computeTime, boolean userEntered,
                           Double mean, Double min, Double max) {
        Baseline b = new Baseline(dm, computeTime, userEntered, mean, min, max);
        save(b);
        dm.setBaseline(b);
        return b;
    }

    public void remove(Baseline b) {
        b.getDerivedMeasurement().setBaseline(null);
        super.remove(b);
    }

    public Baseline findByMeasurementId(Integer mid) {
        return (Baseline) getSession()
            .createQuery("from Baseline b where b.derivedMeasurement.id = ?")
            .setInteger(0, mid.intValue())
            .uniqueResult();
    }

    public Collection findByInstance(int appdefType, int appdefId) {
        return getSession()
            .createQuery("select b from Baseline b join b.derivedMeasurement m " +
                         "where m.appdefType = ? and m.instanceId = ? order by m.id")
            .setInteger(0, appdefType)
            .setInteger(1, appdefId)
            .list();
    }

    public Baseline findByTemplateForInstance(Integer tid, Integer instanceId) {
        return (Baseline) getSession()
            .createQuery("select b from Baseline b join b.derivedMeasurement m " +
                         "where m.template.id = ? and m.instanceId = ?")
            .setInteger(0, tid.intValue())
            .setInteger(1, instanceId.intValue())
            .uniqueResult();
    }
}
