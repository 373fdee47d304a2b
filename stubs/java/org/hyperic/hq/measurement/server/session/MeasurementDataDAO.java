// Stand-in for the base server's metric data DAO.
package org.hyperic.hq.measurement.server.session;

import java.util.Arrays;
import java.util.List;

import org.hyperic.dao.DAOFactory;
import org.hyperic.hq.dao.HibernateDAO;

public class MeasurementDataDAO extends HibernateDAO {
    public MeasurementDataDAO(DAOFactory f) {
        super(MeasurementData.class, f);
    }

    public MeasurementData create(Integer mid, long timestamp, double value) {
        MeasurementData d = new MeasurementData(mid, timestamp, value);
        save(d);
        return d;
    }

    /** {count, min, avg, max} of the values of mid stored in [begin, end]. */
    public Object[] findAggregate(Integer mid, long begin, long end) {
        return (Object[]) getSession()
            .createQuery("select count(d.value), min(d.value), avg(d.value), max(d.value) " +
                         "from MeasurementData d where d.measurementId = ? " +
                         "and d.timestamp between ? and ?")
            .setInteger(0, mid.intValue())
            .setLong(1, begin)
            .setLong(2, end)
            .uniqueResult();
    }

    /**
     * {measurement id, min, avg, max} for each measurement of the templates on the instances
     * that has values stored in [begin, end].
     */
    public List findAggregateByMetric(Integer[] tids, Integer[] iids, long begin, long end) {
        return getSession()
            .createQuery("select d.measurementId, min(d.value), avg(d.value), max(d.value) " +
                         "from MeasurementData d, DerivedMeasurement m " +
                         "where m.id = d.measurementId and m.template.id in (:tids) " +
                         "and m.instanceId in (:iids) and d.timestamp between :b and :e " +
                         "group by d.measurementId")
            .setParameterList("tids", Arrays.asList(tids))
            .setParameterList("iids", Arrays.asList(iids))
            .setLong("b", begin)
            .setLong("e", end)
            .list();
    }
}
