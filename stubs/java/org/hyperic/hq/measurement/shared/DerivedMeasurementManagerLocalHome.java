// Stand-in for the base server's measurement manager home.
package org.hyperic.hq.measurement.shared;

import javax.ejb.CreateException;

public interface DerivedMeasurementManagerLocalHome {
    DerivedMeasurementManagerLocal create() throws CreateException;
}
