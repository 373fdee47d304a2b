// Stand-in for the base server's event sent when the baseline of a measurement changes.
package org.hyperic.hq.measurement.ext;

import org.hyperic.hq.events.AbstractEvent;

public class BaselineChangeEvent extends AbstractEvent {
    public BaselineChangeEvent(Integer mid) {
        setInstanceId(mid);
    }
}
