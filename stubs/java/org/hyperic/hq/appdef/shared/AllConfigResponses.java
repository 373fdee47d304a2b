// Stand-in for the base server's set of configs sent with an inventory change event.
package org.hyperic.hq.appdef.shared;

import java.io.Serializable;

import org.hyperic.util.config.ConfigResponse;

public class AllConfigResponses implements Serializable {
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
