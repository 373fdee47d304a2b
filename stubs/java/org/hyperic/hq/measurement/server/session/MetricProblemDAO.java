// Stand-in for the base server's problem metric DAO.
package org.hyperic.hq.measurement.server.session;

import org.hyperic.dao.DAOFactory;
import org.hyperic.hq.dao.HibernateDAO;

public class MetricProblemDAO extends HibernateDAO {
    public MetricProblemDAO(DAOFactory f) {
        super(MetricProblem.class, f);
    }

    public MetricProblem create(Integer mid, long timestamp, int type, Integer additional) {
        MetricProblem p = new MetricProblem(mid, timestamp, type, additional);
        save(p);
        return p;
    }

    public MetricProblem findByMeasurementAndTimestamp(Integer mid, long timestamp) {
        return (MetricProblem) getSession()
            .createQuery("from MetricProblem p where p.measurementId = ? and p.timestamp = ?")
            .setInteger(0, mid.intValue())
            .setLong(1, timestamp)
            .setMaxResults(1)
            .uniqueResult();
    }
}
