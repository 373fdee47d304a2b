// Stand-in for the base server's resource group membership (one inventory entity).
package org.hyperic.hq.authz.server.session;

import javax.persistence.Column;
import javax.persistence.Embeddable;

import org.hyperic.hq.appdef.shared.AppdefEntityID;

@Embeddable
public class GroupMember {
    @Column(name = "appdef_type")
    private int appdefType;
    @Column(name = "appdef_id")
    private int appdefId;

    public AppdefEntityID getEntityId() {
        return new AppdefEntityID(appdefType, appdefId);
    }
}
