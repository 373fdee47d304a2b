// Stand-in for the base server's collected metric value: a number at a time.
package org.hyperic.hq.product;

import java.io.Serializable;

public class MetricValue implements Serializable {
    private double value;
    private long timestamp;

    public MetricValue(double value, long timestamp) {
        this.value = value;
        this.timestamp = timestamp;
    }

    public double getValue() {
        return value;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String toString() {
        return value + "@" + timestamp;
    }
}
