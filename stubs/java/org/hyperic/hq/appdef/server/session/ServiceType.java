// Stand-in for the base server's service type record, with its response time support flags.
package org.hyperic.hq.appdef.server.session;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hyperic.hq.appdef.shared.ServiceTypeValue;

@Entity
@Table(name = "EAM_SERVICE_TYPE")
public class ServiceType {
    @Id @GeneratedValue
    private Integer id;
    @Column(name = "name")
    private String name;
    @Column(name = "service_rt")
    private boolean serviceRt;
    @Column(name = "enduser_rt")
    private boolean enduserRt;

    public ServiceTypeValue toValue() {
        return new ServiceTypeValue(id, name, serviceRt, enduserRt);
    }
}
