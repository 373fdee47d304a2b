// Stand-in for the base server's metric data manager: stores data points, publishing a MeasurementEvent for each, and sums them up.
package org.hyperic.hq.measurement.server.session;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.hyperic.dao.DAOFactory;
import org.hyperic.hq.common.util.Messenger;
import org.hyperic.hq.measurement.data.DataNotAvailableException;
import org.hyperic.hq.measurement.ext.MeasurementEvent;
import org.hyperic.hq.measurement.shared.DataManagerLocal;
import org.hyperic.hq.product.MetricValue;
import org.jboss.standin.BeanProxy;

public class DataManagerEJBImpl implements DataManagerLocal {
    private static Analyzer analyzer = null;

    public static DataManagerLocal getOne() {
        return (DataManagerLocal) BeanProxy.wrap(DataManagerLocal.class, new DataManagerEJBImpl());
    }

    /** The analyzer that sees every stored value from now on (null for none). */
    public static synchronized void setAnalyzer(Analyzer a) {
        analyzer = a;
    }

    private static synchronized Analyzer getAnalyzer() {
        return analyzer;
    }

    private MeasurementDataDAO getDataDAO() {
        return new MeasurementDataDAO(DAOFactory.getDAOFactory());
    }

    public double[] getBaselineData(Integer mid, long begin, long end)
        throws DataNotAvailableException {
        Object[] row = getDataDAO().findAggregate(mid, begin, end);
        if (((Number) row[0]).longValue() == 0) {
            throw new DataNotAvailableException("No data for measurement " + mid +
                                                " between " + begin + " and " + end);
        }
        return new double[] {((Number) row[1]).doubleValue(),
                             ((Number) row[2]).doubleValue(),
                             ((Number) row[3]).doubleValue()};
    }

    public Map getAggregateDataByMetric(Integer[] tids, Integer[] iids, long begin, long end)
        throws DataNotAvailableException {
        Map res = new HashMap();
        if (tids.length > 0 && iids.length > 0) {
            List rows = getDataDAO().findAggregateByMetric(tids, iids, begin, end);
            for (Iterator it = rows.iterator(); it.hasNext();) {
                Object[] row = (Object[]) it.next();
                res.put(row[0], new double[] {((Number) row[1]).doubleValue(),
                                              ((Number) row[2]).doubleValue(),
                                              ((Number) row[3]).doubleValue()});
            }
        }
        if (res.isEmpty()) {
            throw new DataNotAvailableException("No data for the templates and instances " +
                                                "between " + begin + " and " + end);
        }
        return res;
    }

    public void addData(List data) {
        MeasurementDataDAO dao = getDataDAO();
        for (Iterator it = data.iterator(); it.hasNext();) {
            DataPoint dp = (DataPoint) it.next();
            MetricValue mv = dp.getMetricValue();
            dao.create(dp.getMetricId(), mv.getTimestamp(), mv.getValue());
            new Messenger().publishMessage("topic/eventsTopic", new MeasurementEvent(dp.getMetricId(), mv));
        }
        Analyzer a = getAnalyzer();
        if (a != null) {
            for (Iterator it = data.iterator(); it.hasNext();) {
                DataPoint dp = (DataPoint) it.next();
                a.analyzeMetricValue(dp.getMetricId(), dp.getMetricValue());
            }
        }
    }
}
