// Stand-in for the base server's set of configs sent with an inventory change event.
package org.hyperic.hq.appdef.shared;

import java.io.Serializable;

import org.hyperic.util.config.ConfigResponse;

public class AllConfigResponses implements Serializable {
    /** The response time config's keys for whether service and end-user collection are wanted. */
    public static final String SERVICE_RT = "service-rt";
    public static final String ENDUSER_RT = "enduser-rt";

    private ConfigResponse rtConfig;
    private boolean enableServiceRT;
    private boolean enableEuRT;

    public AllConfigResponses(ConfigResponse rtConfig, boolean enableServiceRT, boolean enableEuRT) {
        this.rtConfig = rtConfig;
        this.enableServiceRT = enableServiceRT;
        this.enableEuRT = enableEuRT;
    }

    public ConfigResponse getRtConfig() {
        return rtConfig;
    }

    public boolean getEnableServiceRT() {
        return enableServiceRT;
    }

    public boolean getEnableEuRT() {
        return enableEuRT;
    }
}
