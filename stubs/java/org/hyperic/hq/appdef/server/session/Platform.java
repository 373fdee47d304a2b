// Stand-in for the base server's platform record.
package org.hyperic.hq.appdef.server.session;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hyperic.hq.appdef.shared.PlatformTypeValue;
import org.hyperic.hq.appdef.shared.PlatformValue;

@Entity
@Table(name = "EAM_PLATFORM")
public class Platform {
    @Id @GeneratedValue
    private Integer id;
    @Column(name = "name")
    private String name;
    @Column(name = "fqdn")
    private String fqdn;
    @Column(name = "address")
    private String address;
    @Column(name = "platform_type")
    private String platformType;
    @ManyToOne
    @JoinColumn(name = "agent_id")
    private Agent agent;
    @Column(name = "mtime")
    private long mtime;

    public PlatformValue toValue() {
        PlatformValue v = new PlatformValue();
        v.setId(id);
        v.setName(name);
        v.setFqdn(fqdn);
        v.setAddress(address);
        v.setMTime(mtime);
        v.setPlatformType(new PlatformTypeValue(platformType));
        if (agent != null) {
            v.setAgent(agent.toValue());
        }
        return v;
    }
}
