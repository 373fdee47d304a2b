// Stand-in for the base server's measurement value object, with its template and baseline.
package org.hyperic.hq.measurement.shared;

import java.io.Serializable;

public class DerivedMeasurementValue implements Serializable {
    private Integer id;
    private MeasurementTemplateValue template;
    private BaselineValue baseline;

    public Integer getId() { return id; }
    public void setId(Integer id) { this.id = id; }
    public MeasurementTemplateValue getTemplate() { return template; }
    public void setTemplate(MeasurementTemplateValue t) { this.template = t; }
    /** null when the measurement has no baseline */
    public BaselineValue getBaseline() { return baseline; }
    public void setBaseline(BaselineValue b) { this.baseline = b; }
}
