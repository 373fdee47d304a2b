// Stand-in for the application server's HA singleton controller: on one node this node is the singleton, so start
// calls the target's start method.
package org.jboss.ha.singleton;

import javax.management.ObjectName;

import org.hyperic.hq.product.server.MBeanUtil;

public class HASingletonController implements HASingletonControllerMBean {
    private String partition;
    private ObjectName target;
    private String startMethod;
    private String stopMethod;
    private String stopArg;

    public void setPartitionName(String name) {
        partition = name;
    }

    public void setTargetName(ObjectName target) {
        this.target = target;
    }

    public void setTargetStartMethod(String method) {
        startMethod = method;
    }

    public void setTargetStopMethod(String method) {
        stopMethod = method;
    }

    public void setTargetStopMethodArgument(String arg) {
        stopArg = arg;
    }

    public void start() throws Exception {
        MBeanUtil.getMBeanServer().invoke(target, startMethod, new Object[0], new String[0]);
    }
}
