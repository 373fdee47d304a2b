package com.pelrazo.hq.common.server.mbean;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The product config service, created and started by the HA start-up listener.
 */
public class ProductConfigService implements ProductConfigServiceMBean {
    private final Log _log = LogFactory.getLog(ProductConfigService.class);
    private boolean started;

    public void start() {
        _log.info("Starting product config service");
        started = true;
    }

    public boolean isStarted() {
        return started;
    }
}
