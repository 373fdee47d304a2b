// Stand-in for the base server's incoming data point: a value of a measurement.
package org.hyperic.hq.measurement.server.session;

import java.io.Serializable;

import org.hyperic.hq.product.MetricValue;

public class DataPoint implements Serializable {
    private final Integer metricId;
    private final MetricValue metricValue;

    public DataPoint(Integer metricId, MetricValue metricValue) {
        this.metricId = metricId;
        this.metricValue = metricValue;
    }

    public Integer getMetricId() {
        return metricId;
    }

    public MetricValue getMetricValue() {
        return metricValue;
    }
}
