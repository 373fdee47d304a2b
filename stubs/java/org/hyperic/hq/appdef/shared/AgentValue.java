// Stand-in for the base server's agent value.
package org.hyperic.hq.appdef.shared;

import java.io.Serializable;

public class AgentValue implements Serializable {
    private Integer id;
    private String address;
    private int port;
    private String version;

    public AgentValue(Integer id, String address, int port, String version) {
        this.id = id;
        this.address = address;
        this.port = port;
        this.version = version;
    }

    public String getAddress() {
        return address;
    }

    public int getPort() {
        return port;
    }

    public String getVersion() {
        return version;
    }
}
