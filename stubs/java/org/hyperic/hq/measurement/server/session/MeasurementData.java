// Stand-in for the base server's stored metric data point.
package org.hyperic.hq.measurement.server.session;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "EAM_MEASUREMENT_DATA")
public class MeasurementData {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;

    @Column(name = "measurement_id", nullable = false)
    private Integer measurementId;

    @Column(name = "timestamp", nullable = false)
    private long timestamp;

    @Column(name = "value", nullable = false)
    private double value;

    protected MeasurementData() {
    }

    MeasurementData(Integer measurementId, long timestamp, double value) {
        this.measurementId = measurementId;
        this.timestamp = timestamp;
        this.value = value;
    }
}
