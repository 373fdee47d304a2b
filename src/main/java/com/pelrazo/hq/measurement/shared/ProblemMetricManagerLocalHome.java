package com.pelrazo.hq.measurement.shared;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

/**
 * Local home of the problem metric manager session bean.
 */
public interface ProblemMetricManagerLocalHome extends EJBLocalHome {
    public ProblemMetricManagerLocal create() throws CreateException;
}
