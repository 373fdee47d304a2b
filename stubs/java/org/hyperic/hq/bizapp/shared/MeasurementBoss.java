// Stand-in for the base server's measurement boss, as the shell reaches it.
package org.hyperic.hq.bizapp.shared;

import java.util.List;

import org.hyperic.hq.appdef.shared.AppdefEntityID;
import org.hyperic.hq.auth.shared.SessionNotFoundException;
import org.hyperic.hq.auth.shared.SessionTimeoutException;

public interface MeasurementBoss {
    /** DerivedMeasurementValues of the resource, each with its template and baseline (or null). */
    List findMeasurements(int sessionId, AppdefEntityID id)
        throws SessionNotFoundException, SessionTimeoutException;
}
