// Stand-in for the application server's cluster partition: one node, no group communication; it keeps its settings.
package org.jboss.ha.framework.server;

import java.net.InetAddress;

public class ClusterPartition implements ClusterPartitionMBean {
    private String name;
    private InetAddress addr;
    private String props;
    private boolean started;

    public void setPartitionName(String name) {
        this.name = name;
    }

    public void setNodeAddress(InetAddress addr) {
        this.addr = addr;
    }

    public void setPartitionProperties(String props) {
        this.props = props;
    }

    public void start() {
        started = true;
    }
}
