/*
 * Management interface for ProductConfigService: a start call and a started flag.
 */
package com.pelrazo.hq.common.server.mbean;

public interface ProductConfigServiceMBean {
    void start();

    boolean isStarted();
}
