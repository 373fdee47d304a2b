// Stand-in for the application server's cluster partition MBean interface.
package org.jboss.ha.framework.server;

import java.net.InetAddress;

public interface ClusterPartitionMBean {
    void setPartitionName(String name);

    void setNodeAddress(InetAddress addr);

    void setPartitionProperties(String props);

    void start();
}
