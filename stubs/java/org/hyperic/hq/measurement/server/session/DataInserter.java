// Stand-in for the base server's entry point for incoming metric data.
package org.hyperic.hq.measurement.server.session;

import java.util.List;

public interface DataInserter {
    /** Takes a List of DataPoint. */
    void insertMetrics(List metricData) throws InterruptedException;
}
