// Stand-in for the base server's problem record: a metric value out of its bounds at a time.
package org.hyperic.hq.measurement.server.session;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "EAM_METRIC_PROB")
public class MetricProblem {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;

    @Column(name = "measurement_id", nullable = false)
    private Integer measurementId;

    @Column(name = "timestamp", nullable = false)
    private long timestamp;

    // 2 above the baseline, 3 below it
    @Column(name = "type", nullable = false)
    private int type;

    @Column(name = "additional")
    private Integer additional;

    protected MetricProblem() {
    }

    MetricProblem(Integer measurementId, long timestamp, int type, Integer additional) {
        this.measurementId = measurementId;
        this.timestamp = timestamp;
        this.type = type;
        this.additional = additional;
    }
}
