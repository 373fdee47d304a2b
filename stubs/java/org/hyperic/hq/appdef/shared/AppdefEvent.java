// Stand-in for the base server's inventory change event.
package org.hyperic.hq.appdef.shared;

import java.io.Serializable;

import org.hyperic.hq.authz.shared.AuthzSubjectValue;

public class AppdefEvent implements Serializable {
    public static final int ACTION_NEWCONFIG = 3;

    private AuthzSubjectValue subject;
    private AppdefEntityID resource;
    private int action;
    private AllConfigResponses allConfigs;

    public AppdefEvent(AuthzSubjectValue subject, AppdefEntityID resource, int action,
                       AllConfigResponses allConfigs) {
        this.subject = subject;
        this.resource = resource;
        this.action = action;
        this.allConfigs = allConfigs;
    }

    public AuthzSubjectValue getSubject() {
        return subject;
    }

    public AppdefEntityID getResource() {
        return resource;
    }

    public int getAction() {
        return action;
    }

    public AllConfigResponses getAllConfigs() {
        return allConfigs;
    }
}
