// Stand-in for the base server's measurement manager interface.
package org.hyperic.hq.measurement.shared;

import java.util.List;

import org.hyperic.hq.appdef.shared.AppdefEntityID;
import org.hyperic.hq.authz.shared.AuthzSubjectValue;
import org.hyperic.hq.measurement.server.session.DerivedMeasurement;

public interface DerivedMeasurementManagerLocal {
    /** null when there is no such measurement */
    DerivedMeasurement getMeasurement(Integer mid);

    /** DerivedMeasurements enabled on the resource, of the category when cat is not null. */
    List findEnabledMeasurements(AuthzSubjectValue subject, AppdefEntityID id, String cat);
}
