// Stand-in for the base server's role record: its users, resource groups, operations and calendars.
package org.hyperic.hq.authz.server.session;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.hyperic.hq.authz.shared.RoleValue;

@Entity
@Table(name = "EAM_ROLE")
public class Role {
    @Id @GeneratedValue
    private Integer id;
    @Column(name = "name")
    private String name;
    @Column(name = "description")
    private String description;
    @Column(name = "is_system")
    private boolean system;
    @Column(name = "owner_id")
    private Integer ownerId;
    @ManyToMany(targetEntity = AuthzSubject.class, fetch = FetchType.EAGER)
    @JoinTable(name = "EAM_SUBJECT_ROLE_MAP", joinColumns = @JoinColumn(name = "role_id"),
               inverseJoinColumns = @JoinColumn(name = "subject_id"))
    private Set subjects = new HashSet();
    @ManyToMany(targetEntity = ResourceGroup.class)
    @JoinTable(name = "EAM_ROLE_RESOURCE_GROUP_MAP", joinColumns = @JoinColumn(name = "role_id"),
               inverseJoinColumns = @JoinColumn(name = "resource_group_id"))
    private Set resourceGroups = new HashSet();
    @ManyToMany(targetEntity = Operation.class)
    @JoinTable(name = "EAM_ROLE_OPERATION_MAP", joinColumns = @JoinColumn(name = "role_id"),
               inverseJoinColumns = @JoinColumn(name = "operation_id"))
    private Set operations = new HashSet();
    @OneToMany(targetEntity = RoleCalendar.class, mappedBy = "role", fetch = FetchType.EAGER)
    private Set calendars = new HashSet();

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Integer getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(Integer ownerId) {
        this.ownerId = ownerId;
    }

    public Collection getSubjects() {
        return subjects;
    }

    public Collection getResourceGroups() {
        return resourceGroups;
    }

    public Collection getOperations() {
        return operations;
    }

    public Set getRoleCalendars() {
        return calendars;
    }

    /** The calendars of the given kind. */
    public Collection getCalendars(RoleCalendarType type) {
        List res = new ArrayList();
        for (Iterator i = calendars.iterator(); i.hasNext();) {
            RoleCalendar rc = (RoleCalendar) i.next();
            if (rc.getType() == type.getCode()) {
                res.add(rc.getCalendar());
            }
        }
        return res;
    }

    public void setValues(RoleValue v) {
        name = v.getName();
        description = v.getDescription();
        system = v.getSystem();
    }

    public RoleValue toValue() {
        RoleValue v = new RoleValue();
        v.setId(id);
        v.setName(name);
        v.setDescription(description);
        v.setSystem(system);
        return v;
    }
}
