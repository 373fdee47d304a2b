// Stand-in for the base server's baseline value object.
package org.hyperic.hq.measurement.shared;

import java.io.Serializable;

public class BaselineValue implements Serializable {
    private Integer measurementId;
    private long computeTime;
    private boolean userEntered;
    private Double mean;
    private Double minExpectedValue;
    private Double maxExpectedValue;

    public Integer getMeasurementId() { return measurementId; }
    public void setMeasurementId(Integer mid) { this.measurementId = mid; }
    public long getComputeTime() { return computeTime; }
    public void setComputeTime(long t) { this.computeTime = t; }
    public boolean getUserEntered() { return userEntered; }
    public void setUserEntered(boolean b) { this.userEntered = b; }
    public Double getMean() { return mean; }
    public void setMean(Double d) { this.mean = d; }
    public Double getMinExpectedValue() { return minExpectedValue; }
    public void setMinExpectedValue(Double d) { this.minExpectedValue = d; }
    public Double getMaxExpectedValue() { return maxExpectedValue; }
    public void setMaxExpectedValue(Double d) { this.maxExpectedValue = d; }
}
