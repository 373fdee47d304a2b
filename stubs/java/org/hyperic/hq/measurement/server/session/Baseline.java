// Stand-in for the base server's baseline of a measurement: mean and expected range.
package org.hyperic.hq.measurement.server.session;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.Table;

import org.hyperic.hq.measurement.shared.BaselineValue;

@Entity
@Table(name = "EAM_MEASUREMENT_BL")
public class Baseline {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;

    @OneToOne
    @JoinColumn(name = "measurement_id", nullable = false, unique = true)
    private DerivedMeasurement derivedMeasurement;

    @Column(name = "compute_time", nullable = false)
    private long computeTime;

    @Column(name = "user_entered", nullable = false)
    private boolean userEntered;

    @Column(name = "mean")
    private Double mean;

    @Column(name = "min_expected_val")
    private Double minExpectedVal;

    @Column(name = "max_expected_val")
    private Double maxExpectedVal;

    protected Baseline() {
    }

    Baseline(DerivedMeasurement dm, long computeTime, boolean userEntered,
             Double mean, Double min, Double max) {
        this.derivedMeasurement = dm;
        update(computeTime, userEntered, mean, min, max);
    }

    public void update(long computeTime, boolean userEntered, Double mean,
                       Double min, Double max) {
        this.computeTime = computeTime;
        this.userEntered = userEntered;
        this.mean = mean;
        this.minExpectedVal = min;
        this.maxExpectedVal = max;
    }

    public Integer getId() {
        return id;
    }

    public DerivedMeasurement getDerivedMeasurement() {
        return derivedMeasurement;
    }

    public void setUserEntered(boolean userEntered) {
        this.userEntered = userEntered;
    }

    public Double getMean() {
        return mean;
    }

    public Double getMinExpectedVal() {
        return minExpectedVal;
    }

    public Double getMaxExpectedVal() {
        return maxExpectedVal;
    }

    public BaselineValue getBaselineValue() {
        BaselineValue v = new BaselineValue();
        v.setMeasurementId(derivedMeasurement.getId());
        v.setComputeTime(computeTime);
        v.setUserEntered(userEntered);
        v.setMean(mean);
        v.setMinExpectedValue(minExpectedVal);
        v.setMaxExpectedValue(maxExpectedVal);
        return v;
    }
}
