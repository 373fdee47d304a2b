// Stand-in for the base server's application record with its services.
package org.hyperic.hq.appdef.server.session;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.Table;

import org.hyperic.hq.appdef.shared.ApplicationValue;

@Entity
@Table(name = "EAM_APPLICATION")
public class Application {
    @Id @GeneratedValue
    private Integer id;
    @Column(name = "name")
    private String name;
    @ManyToMany(targetEntity = Service.class)
    @JoinTable(name = "EAM_APP_SERVICE", joinColumns = @JoinColumn(name = "application_id"),
               inverseJoinColumns = @JoinColumn(name = "service_id"))
    private Set services = new HashSet();

    public Set getServices() {
        return services;
    }

    public ApplicationValue toValue() {
        ApplicationValue v = new ApplicationValue();
        v.setId(id);
        v.setName(name);
        return v;
    }
}
