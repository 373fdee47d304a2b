// Stand-in for the base server's measurement DAO.
package org.hyperic.hq.measurement.server.session;

import java.util.List;

import org.hyperic.dao.DAOFactory;
import org.hyperic.hq.dao.HibernateDAO;

public class DerivedMeasurementDAO extends HibernateDAO {
    public DerivedMeasurementDAO(DAOFactory f) {
        super(DerivedMeasurement.class, f);
    }

    public DerivedMeasurement findById(Integer id) {
        return (DerivedMeasurement) super.findById(id);
    }

    public DerivedMeasurement findByTemplateForInstance(Integer tid, Integer instanceId) {
        return (DerivedMeasurement) getSession()
            .createQuery("from DerivedMeasurement m where m.template.id = ? and m.instanceId = ?")
            .setInteger(0, tid.intValue())
            .setInteger(1, instanceId.intValue())
            .uniqueResult();
    }

    public List findByInstance(int appdefType, int appdefId) {
        return getSession()
            .createQuery("from DerivedMeasurement m where m.appdefType = ? and m.instanceId = ? " +
                         "order by m.id")
            .setInteger(0, appdefType)
            .setInteger(1, appdefId)
            .list();
    }

    /** Enabled measurements of the resource; only those of the category when cat is not null. */
    public List findEnabledByInstance(int appdefType, int appdefId, String cat) {
        String hql = "from DerivedMeasurement m where m.enabled = true and m.appdefType = ? " +
                     "and m.instanceId = ?";
        if (cat != null) {
            hql += " and m.template.category = ?";
        }
        org.hibernate.Query q = getSession().createQuery(hql + " order by m.id")
            .setInteger(0, appdefType)
            .setInteger(1, appdefId);
        if (cat != null) {
            q.setString(2, cat);
        }
        return q.list();
    }
}
