// Stand-in for the base server's service record.
package org.hyperic.hq.appdef.server.session;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hyperic.hq.appdef.shared.ServiceValue;

@Entity
@Table(name = "EAM_SERVICE")
public class Service {
    @Id @GeneratedValue
    private Integer id;
    @Column(name = "name")
    private String name;
    @Column(name = "server_id")
    private Integer serverId;
    @ManyToOne
    @JoinColumn(name = "service_type_id")
    private ServiceType serviceType;

    public ServiceValue toValue() {
        ServiceValue v = new ServiceValue();
        v.setId(id);
        v.setName(name);
        v.setServerId(serverId);
        v.setServiceType(serviceType.toValue());
        return v;
    }
}
