// Stand-in for the base server's alert condition value.
package org.hyperic.hq.events.shared;

import java.io.Serializable;

public class AlertConditionValue implements Serializable {
    private int type;
    private Integer measurementId;
    private String comparator;
    private double threshold;
    private String option;

    public int getType() {
        return type;
    }

    public Integer getMeasurementId() {
        return measurementId;
    }

    public String getComparator() {
        return comparator;
    }

    public double getThreshold() {
        return threshold;
    }

    public String getOption() {
        return option;
    }
}
