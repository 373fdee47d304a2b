// Stand-in for the base server's inventory entity accessor (the entity and what lies beneath it).
package org.hyperic.hq.appdef.shared;

import java.util.List;

import org.hyperic.hq.appdef.server.session.AppdefFinder;
import org.hyperic.hq.authz.shared.AuthzSubjectValue;
import org.hyperic.util.pager.PageControl;
import org.hyperic.util.pager.Pager;

public class AppdefEntityValue {
    private AppdefEntityID id;
    private AuthzSubjectValue subject;
    private AppdefResourceValue value;

    public AppdefEntityValue(AppdefEntityID id, AuthzSubjectValue subject) {
        this.id = id;
        this.subject = subject;
    }

    public AppdefEntityID getID() {
        return id;
    }

    public AppdefResourceValue getResourceValue() throws AppdefEntityNotFoundException {
        if (value == null) {
            value = AppdefFinder.find(id);
        }
        return value;
    }

    public List getAssociatedServers(PageControl pc) throws AppdefEntityNotFoundException {
        return Pager.getDefaultPager().seek(AppdefFinder.associatedServers(id), pc);
    }

    public List getAssociatedServers(Integer typeId, PageControl pc)
        throws AppdefEntityNotFoundException {
        return Pager.getDefaultPager().seek(AppdefFinder.ofType(AppdefFinder.associatedServers(id), typeId), pc);
    }

    public List getAssociatedServices(PageControl pc) throws AppdefEntityNotFoundException {
        return Pager.getDefaultPager().seek(AppdefFinder.associatedServices(id), pc);
    }

    public List getAssociatedServices(Integer typeId, PageControl pc)
        throws AppdefEntityNotFoundException {
        return Pager.getDefaultPager().seek(AppdefFinder.ofType(AppdefFinder.associatedServices(id), typeId), pc);
    }

    public AppdefEntityID[] getFlattenedServiceIds() throws AppdefEntityNotFoundException {
        List services = AppdefFinder.associatedServices(id);
        AppdefEntityID[] res = new AppdefEntityID[services.size()];
        for (int i = 0; i < res.length; i++) {
            res[i] = ((AppdefResourceValue) services.get(i)).getEntityId();
        }
        return res;
    }

    public AppdefEntityID[] getFlattenedServiceIds(AuthzSubjectValue subject)
        throws AppdefEntityNotFoundException {
        return getFlattenedServiceIds();
    }
}
