// Stand-in for the base server's interface of triggers built from alert conditions.
package org.hyperic.hq.bizapp.server.trigger.conditional;

import java.util.HashMap;
import java.util.Map;

import org.hyperic.hq.appdef.shared.AppdefEntityID;
import org.hyperic.hq.events.shared.AlertConditionValue;
import org.hyperic.util.config.ConfigResponse;
import org.hyperic.util.config.ConfigSchema;
import org.hyperic.util.config.InvalidOptionException;
import org.hyperic.util.config.InvalidOptionValueException;

public interface ConditionalTriggerInterface {
    /** condition type (Integer) -> trigger class; each trigger class adds itself when loaded */
    Map MAP_COND_TRIGGER = new HashMap();

    ConfigSchema getConfigSchema();

    ConfigResponse getConfigResponse(AppdefEntityID id, AlertConditionValue cond)
        throws InvalidOptionException, InvalidOptionValueException;
}
