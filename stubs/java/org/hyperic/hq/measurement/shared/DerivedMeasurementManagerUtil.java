// Stand-in for the base server's measurement manager lookup.
package org.hyperic.hq.measurement.shared;

import javax.naming.NamingException;

import org.hyperic.hq.measurement.server.session.DerivedMeasurementManagerEJBImpl;

public class DerivedMeasurementManagerUtil {
    public static DerivedMeasurementManagerLocalHome getLocalHome() throws NamingException {
        // No JNDI lookup, unlike the imitated EJB util.
        return new DerivedMeasurementManagerLocalHome() {
            public DerivedMeasurementManagerLocal create() {
                return DerivedMeasurementManagerEJBImpl.getOne();
            }
        };
    }
}
