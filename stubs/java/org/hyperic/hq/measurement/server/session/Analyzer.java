// Stand-in for the base server's hook that looks at each stored metric value.
package org.hyperic.hq.measurement.server.session;

import org.hyperic.hq.product.MetricValue;

public interface Analyzer {
    void analyzeMetricValue(Integer mid, MetricValue mv);
}
