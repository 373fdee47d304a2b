package com.pelrazo.hq.ha.server.mbean;

/**
 * The HAService offers services that are 'singleton'ish - they 
 * should only be active on one node when there are multiple
 * servers in a cluster.
 *
 * In a cluster it is driven by an MBean (HASingletonController) that
 * will run this method on a single node.
 */
public interface HAServiceMBean {

    /**
     * Start singleton services.
     */    
    public void startSingleton();
    
    /**
     * Stop singleton services.
     */
    public void stopSingleton(String gracefulShutdown);
    
}
