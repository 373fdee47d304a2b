// Stand-in for the application server's HA singleton controller MBean interface.
package org.jboss.ha.singleton;

import javax.management.ObjectName;

public interface HASingletonControllerMBean {
    void setPartitionName(String name);

    void setTargetName(ObjectName target);

    void setTargetStartMethod(String method);

    void setTargetStopMethod(String method);

    void setTargetStopMethodArgument(String arg);

    void start() throws Exception;
}
