package com.pelrazo.hq.measurement.shared;

import javax.ejb.EJBLocalObject;

import org.hyperic.hq.measurement.server.session.DerivedMeasurement;
import org.hyperic.hq.measurement.server.session.MetricProblem;

/**
 * Local interface of the problem metric manager session bean (ProblemMetricManagerEJBImpl).
 */
public interface ProblemMetricManagerLocal extends EJBLocalObject {

    /**
     * The problem logged for the measurement at that time, or null.
     */
    public MetricProblem getByIdAndTimestamp(DerivedMeasurement dm, long timestamp);

    /**
     * Logs a problem of the given type (2 above the baseline, 3 below it).
     */
    public void createProblem(Integer mid, long timestamp, int type, Integer additional);
}
