// Stand-in for the base server's pager processor turning measurement entities into value objects.
package org.hyperic.hq.measurement.server.session;

import org.hyperic.util.pager.PagerProcessor;

public class PagerProcessor_measurement implements PagerProcessor {
    public Object processElement(Object o) {
        if (o instanceof Baseline) {
            return ((Baseline) o).getBaselineValue();
        }
        if (o instanceof DerivedMeasurement) {
            return ((DerivedMeasurement) o).getDerivedMeasurementValue();
        }
        if (o instanceof MeasurementTemplate) {
            return ((MeasurementTemplate) o).getMeasurementTemplateValue();
        }
        return o;
    }
}
