// Stand-in for the base server's permission operation record (an operation on a resource type).
package org.hyperic.hq.authz.server.session;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hyperic.hq.authz.shared.OperationValue;

@Entity
@Table(name = "EAM_OPERATION")
public class Operation {
    @Id @GeneratedValue
    private Integer id;
    @Column(name = "name")
    private String name;
    @Column(name = "resource_type")
    private String resourceType;

    public OperationValue toValue() {
        return new OperationValue(id, name, resourceType);
    }
}
