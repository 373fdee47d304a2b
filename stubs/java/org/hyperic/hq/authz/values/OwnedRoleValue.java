// Stand-in for the base server's role value together with its owner.
package org.hyperic.hq.authz.values;

import java.io.Serializable;

import org.hyperic.hq.authz.shared.AuthzSubjectValue;
import org.hyperic.hq.authz.shared.RoleValue;

public class OwnedRoleValue implements Serializable {
    private RoleValue role;
    private AuthzSubjectValue owner;

    public OwnedRoleValue(RoleValue role, AuthzSubjectValue owner) {
        this.role = role;
        this.owner = owner;
    }

    public RoleValue getRole() {
        return role;
    }

    public AuthzSubjectValue getOwner() {
        return owner;
    }
}
