// Stand-in for the base server's server type record.
package org.hyperic.hq.appdef.server.session;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hyperic.hq.appdef.shared.ServerTypeValue;

@Entity
@Table(name = "EAM_SERVER_TYPE")
public class ServerType {
    @Id @GeneratedValue
    private Integer id;
    @Column(name = "name")
    private String name;

    public ServerTypeValue toValue() {
        return new ServerTypeValue(id, name);
    }
}
