// Stand-in for the base server's agent record.
package org.hyperic.hq.appdef.server.session;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hyperic.hq.appdef.shared.AgentValue;

@Entity
@Table(name = "EAM_AGENT")
public class Agent {
    @Id @GeneratedValue
    private Integer id;
    @Column(name = "address")
    private String address;
    @Column(name = "port")
    private int port;
    @Column(name = "version")
    private String version;

    public AgentValue toValue() {
        return new AgentValue(id, address, port, version);
    }
}
