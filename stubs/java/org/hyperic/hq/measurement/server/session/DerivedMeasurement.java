// Stand-in for the base server's measurement: a template collected for one resource.
package org.hyperic.hq.measurement.server.session;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.Table;

import org.hyperic.hq.measurement.shared.DerivedMeasurementValue;

@Entity
@Table(name = "EAM_MEASUREMENT")
public class DerivedMeasurement {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;

    @ManyToOne
    @JoinColumn(name = "template_id", nullable = false)
    private MeasurementTemplate template;

    @Column(name = "instance_id", nullable = false)
    private Integer instanceId;

    @Column(name = "appdef_type", nullable = false)
    private int appdefType;

    @Column(name = "enabled", nullable = false)
    private boolean enabled;

    // collection interval in ms; null when not scheduled
    @Column(name = "coll_interval")
    private Long interval;

    @OneToOne(mappedBy = "derivedMeasurement")
    private Baseline baseline;

    public Integer getId() {
        return id;
    }

    public MeasurementTemplate getTemplate() {
        return template;
    }

    public Integer getInstanceId() {
        return instanceId;
    }

    public int getAppdefType() {
        return appdefType;
    }

    public Baseline getBaseline() {
        return baseline;
    }

    void setBaseline(Baseline baseline) {
        this.baseline = baseline;
    }

    public DerivedMeasurementValue getDerivedMeasurementValue() {
        DerivedMeasurementValue v = new DerivedMeasurementValue();
        v.setId(id);
        v.setTemplate(template.getMeasurementTemplateValue());
        if (baseline != null) {
            v.setBaseline(baseline.getBaselineValue());
        }
        return v;
    }
}
