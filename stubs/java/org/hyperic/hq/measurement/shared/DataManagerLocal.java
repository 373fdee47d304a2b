// Stand-in for the base server's metric data manager interface.
package org.hyperic.hq.measurement.shared;

import java.util.List;
import java.util.Map;

import org.hyperic.hq.measurement.data.DataNotAvailableException;

public interface DataManagerLocal {
    /** {min, mean, max} of the values of mid stored in [begin, end]. */
    double[] getBaselineData(Integer mid, long begin, long end)
        throws DataNotAvailableException;

    /** measurement id (Integer) -> {min, mean, max} (double[]). */
    Map getAggregateDataByMetric(Integer[] tids, Integer[] iids, long begin, long end)
        throws DataNotAvailableException;

    /** Stores a List of DataPoint. */
    void addData(List data);
}
