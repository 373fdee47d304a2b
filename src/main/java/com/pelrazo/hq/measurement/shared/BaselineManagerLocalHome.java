package com.pelrazo.hq.measurement.shared;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

/**
 * Local home of the baseline manager session bean.
 */
public interface BaselineManagerLocalHome extends EJBLocalHome {
    public BaselineManagerLocal create() throws CreateException;
}
