// Stand-in for the base server's inventory lookups: entities by id or name, and what lies beneath them.
package org.hyperic.hq.appdef.server.session;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.hibernate.Session;
import org.hyperic.hq.appdef.shared.AppdefEntityConstants;
import org.hyperic.hq.appdef.shared.AppdefEntityID;
import org.hyperic.hq.appdef.shared.AppdefEntityNotFoundException;
import org.hyperic.hq.appdef.shared.AppdefGroupValue;
import org.hyperic.hq.appdef.shared.AppdefResourceValue;
import org.hyperic.hq.appdef.shared.ServerValue;
import org.hyperic.hq.appdef.shared.ServiceValue;
import org.hyperic.hq.authz.server.session.ResourceGroup;

public class AppdefFinder {
    private static final Class[] CLASSES = {
        null, Platform.class, Server.class, Service.class, Application.class, ResourceGroup.class
    };

    private static Session session() {
        return org.jboss.standin.Server.getSession();
    }

    private static Class entityClass(int type) throws AppdefEntityNotFoundException {
        if (type < 1 || type >= CLASSES.length) {
            throw new AppdefEntityNotFoundException("Unknown appdef type " + type);
        }
        return CLASSES[type];
    }

    public static AppdefResourceValue find(AppdefEntityID id) throws AppdefEntityNotFoundException {
        Object o = session().get(entityClass(id.getType()), id.getId());
        if (o == null) {
            throw new AppdefEntityNotFoundException("No entity found for " + id);
        }
        return toValue(o);
    }

    /** The entity of the type whose name is the given name, or null. */
    public static AppdefResourceValue findByName(int type, String name)
        throws AppdefEntityNotFoundException {
        List l = session().createQuery("from " + entityClass(type).getSimpleName()
                                       + " e where e.name = :name order by e.id")
            .setString("name", name).list();
        return l.isEmpty() ? null : toValue(l.get(0));
    }

    public static List findAll(int type) throws AppdefEntityNotFoundException {
        return values(session().createQuery("from " + entityClass(type).getSimpleName()
                                            + " e order by e.id").list());
    }

    public static List serversByPlatform(Integer platformId) {
        return values(session().createQuery("from Server s where s.platformId = :p order by s.id")
                      .setInteger("p", platformId.intValue()).list());
    }

    public static List servicesByServer(Integer serverId) {
        return values(session().createQuery("from Service s where s.serverId = :s order by s.id")
                      .setInteger("s", serverId.intValue()).list());
    }

    /** The servers beneath or holding the entity: a platform's, a server itself, a service's host,
     *  and for applications and groups the servers of their services (or a server group's members). */
    public static List associatedServers(AppdefEntityID id) throws AppdefEntityNotFoundException {
        switch (id.getType()) {
        case AppdefEntityConstants.APPDEF_TYPE_PLATFORM:
            find(id);
            return serversByPlatform(id.getId());
        case AppdefEntityConstants.APPDEF_TYPE_SERVER:
            return single(find(id));
        case AppdefEntityConstants.APPDEF_TYPE_GROUP:
            AppdefGroupValue g = (AppdefGroupValue) find(id);
            if (g.getAppdefResourceTypeValue().getAppdefType() != AppdefEntityConstants.APPDEF_TYPE_SERVICE) {
                List res = new ArrayList();
                for (Iterator i = g.getAppdefGroupEntries().iterator(); i.hasNext();) {
                    res.addAll(associatedServers((AppdefEntityID) i.next()));
                }
                return res;
            }
        }
        Set res = new LinkedHashSet();
        for (Iterator i = associatedServices(id).iterator(); i.hasNext();) {
            ServiceValue s = (ServiceValue) i.next();
            res.add(new AppdefEntityID(AppdefEntityConstants.APPDEF_TYPE_SERVER, s.getServerId().intValue()));
        }
        List servers = new ArrayList();
        for (Iterator i = res.iterator(); i.hasNext();) {
            servers.add(find((AppdefEntityID) i.next()));
        }
        return servers;
    }

    /** The services beneath the entity (a service is its own). */
    public static List associatedServices(AppdefEntityID id) throws AppdefEntityNotFoundException {
        switch (id.getType()) {
        case AppdefEntityConstants.APPDEF_TYPE_SERVICE:
            return single(find(id));
        case AppdefEntityConstants.APPDEF_TYPE_SERVER:
            find(id);
            return servicesByServer(id.getId());
        case AppdefEntityConstants.APPDEF_TYPE_APPLICATION:
            Application app = (Application) session().get(Application.class, id.getId());
            if (app == null) {
                throw new AppdefEntityNotFoundException("No entity found for " + id);
            }
            List res = values(new ArrayList(app.getServices()));
            sortById(res);
            return res;
        }
        List res = new ArrayList();
        if (id.getType() == AppdefEntityConstants.APPDEF_TYPE_PLATFORM) {
            for (Iterator i = associatedServers(id).iterator(); i.hasNext();) {
                res.addAll(servicesByServer(((ServerValue) i.next()).getId()));
            }
        } else {
            AppdefGroupValue g = (AppdefGroupValue) find(id);
            for (Iterator i = g.getAppdefGroupEntries().iterator(); i.hasNext();) {
                res.addAll(associatedServices((AppdefEntityID) i.next()));
            }
        }
        return res;
    }

    /** Keeps the servers or services whose type has the given id. */
    public static List ofType(List values, Integer typeId) {
        List res = new ArrayList();
        for (Iterator i = values.iterator(); i.hasNext();) {
            Object v = i.next();
            Integer t = v instanceof ServerValue ? ((ServerValue) v).getServerType().getId()
                : ((ServiceValue) v).getServiceType().getId();
            if (t.equals(typeId)) {
                res.add(v);
            }
        }
        return res;
    }

    private static List single(Object o) {
        List l = new ArrayList();
        l.add(o);
        return l;
    }

    private static void sortById(List l) {
        java.util.Collections.sort(l, new java.util.Comparator() {
            public int compare(Object a, Object b) {
                return ((AppdefResourceValue) a).getId().compareTo(((AppdefResourceValue) b).getId());
            }
        });
    }

    private static List values(List entities) {
        List res = new ArrayList();
        for (Iterator i = entities.iterator(); i.hasNext();) {
            res.add(toValue(i.next()));
        }
        return res;
    }

    private static AppdefResourceValue toValue(Object o) {
        if (o instanceof Platform) {
            return ((Platform) o).toValue();
        } else if (o instanceof Server) {
            return ((Server) o).toValue();
        } else if (o instanceof Service) {
            return ((Service) o).toValue();
        } else if (o instanceof Application) {
            return ((Application) o).toValue();
        }
        return ((ResourceGroup) o).toAppdefValue();
    }
}
