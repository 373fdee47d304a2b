package com.pelrazo.hq.ha.server.mbean;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hyperic.hq.product.server.MBeanUtil;

/**
 * This class represents the 'singleton' service that is
 * used by JBoss Cluster to start/stop a singleton instance
 * in a cluster of nodes.
 */
public class HAService
    implements HAServiceMBean
{

    private static Log _log = LogFactory.getLog(HAService.class);

    /**
     * No parameter constructor is required for jboss deployment.
     */
    public HAService() {
        // do nothing
    }

    /**
     * This method is called when this node will be the singleton
     * node.  It will start all services that should only be running
     * on a single node in a cluster.
     */
    public void startSingleton() {
        MBeanServer server = MBeanUtil.getMBeanServer();
        _log.info("Starting EE HA Services");
        // Failures are logged and swallowed, so the caller of startSingleton always sees a normal
        // return.
        try {
            startAutobaselineService(server);
        } catch (Exception e) {
            _log.error("Error starting services", e);
        }
    }

    /**
     * This method is called when the singleton node role is revoked
     * from this node, meaning it will be fulfilled by another member of the group
     * in a cluster environment.
     * Nothing is stopped here.
     */
    public void stopSingleton(String gracefulShutdown) {
    }

    /**
     * Start AutoBaseline
     */
    private void startAutobaselineService(MBeanServer server) throws Exception {
        invoke(server, "hyperic.jmx:service=Scheduler,name=AutoBaseline", "startSchedule");
    }
    
    /**
     * Invoke an MBean method with no arguments.
     */
    private void invoke(MBeanServer server, String mbean, String method) throws Exception {
        ObjectName o = new ObjectName(mbean);
        _log.info("Invoking " + o.getCanonicalName() + "." + method);
        // The empty argument and signature arrays select the no-argument operation named by
        // method.
        server.invoke(o, method, new Object[0], new String[0]);
    }

}
