// Stand-in for the base server's resource group record: name, system flag, members' type and members.
package org.hyperic.hq.authz.server.session;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Table;

import org.hyperic.hq.appdef.shared.AppdefGroupValue;
import org.hyperic.hq.appdef.shared.AppdefResourceTypeValue;
import org.hyperic.hq.authz.shared.ResourceGroupValue;

@Entity
@Table(name = "EAM_RESOURCE_GROUP")
public class ResourceGroup {
    @Id @GeneratedValue
    private Integer id;
    @Column(name = "name")
    private String name;
    @Column(name = "is_system")
    private boolean system;
    @Column(name = "group_type")
    private int groupType;
    @ElementCollection(targetClass = GroupMember.class, fetch = FetchType.EAGER)
    @CollectionTable(name = "EAM_RESOURCE_GROUP_MEMBER", joinColumns = @JoinColumn(name = "group_id"))
    private Set members = new HashSet();

    public Integer getId() {
        return id;
    }

    public ResourceGroupValue toValue() {
        return new ResourceGroupValue(id, name, system);
    }

    public AppdefGroupValue toAppdefValue() {
        AppdefGroupValue v = new AppdefGroupValue();
        v.setId(id);
        v.setName(name);
        v.setAppdefResourceTypeValue(new AppdefResourceTypeValue(groupType, null, null));
        for (Iterator i = members.iterator(); i.hasNext();) {
            v.getAppdefGroupEntries().add(((GroupMember) i.next()).getEntityId());
        }
        return v;
    }
}
