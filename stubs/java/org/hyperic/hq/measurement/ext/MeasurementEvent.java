// Stand-in for the base server's event carrying a new value of a measurement.
package org.hyperic.hq.measurement.ext;

import org.hyperic.hq.events.AbstractEvent;
import org.hyperic.hq.product.MetricValue;

public class MeasurementEvent extends AbstractEvent {
    private MetricValue value;

    public MeasurementEvent(Integer mid, MetricValue value) {
        setInstanceId(mid);
        setTimestamp(value.getTimestamp());
        this.value = value;
    }

    public MetricValue getValue() {
        return value;
    }
}
