// Stand-in for the base server's event base class: the instance it concerns and when it happened.
package org.hyperic.hq.events;

import java.io.Serializable;

public abstract class AbstractEvent implements Serializable {
    private Integer instanceId;
    private long timestamp = System.currentTimeMillis();

    public Integer getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(Integer instanceId) {
        this.instanceId = instanceId;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
