// Stand-in for the base server's trigger registry: stored and registered triggers, indexed by event class and instance id.
package org.hyperic.hq.events.ext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hyperic.hq.common.SystemException;
import org.hyperic.hq.events.AbstractEvent;
import org.hyperic.hq.events.InvalidTriggerDataException;
import org.hyperic.hq.events.shared.RegisteredTriggerValue;
import org.jboss.standin.Server;

public class RegisteredTriggers {
    private static final Log log = LogFactory.getLog(RegisteredTriggers.class);

    private static final List triggers = new ArrayList();
    /** the triggers of the stored alert definitions; null until first use */
    private static List stored = null;
    /** event class -> (instance id -> list of triggers) */
    private static Map index = new HashMap();

    /** Makes the trigger named by tval, initialises it with tval and registers it. */
    public static RegisterableTriggerInterface registerTrigger(RegisteredTriggerValue tval)
        throws InvalidTriggerDataException {
        RegisterableTriggerInterface t = newTrigger(tval);
        registerTrigger(t);
        return t;
    }

    private static RegisterableTriggerInterface newTrigger(RegisteredTriggerValue tval)
        throws InvalidTriggerDataException {
        RegisterableTriggerInterface t;
        try {
            t = (RegisterableTriggerInterface) Class.forName(tval.getClassname())
                .getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new InvalidTriggerDataException(e);
        }
        t.init(tval);
        return t;
    }

    public static synchronized void registerTrigger(RegisterableTriggerInterface t) {
        triggers.add(t);
        addToIndex(index, t);
    }

    public static synchronized void unregisterTrigger(RegisterableTriggerInterface t) {
        triggers.remove(t);
        index = buildIndex();
    }

    /** Loads the stored triggers again and rebuilds the index, asking every trigger again for the events it wants. */
    public static synchronized void reinitialize() {
        stored = loadStored();
        index = buildIndex();
    }

    private static List loadStored() {
        try {
            return (List) Server.inTransaction(new Callable() {
                public Object call() {
                    List res = new ArrayList();
                    List vals = Server.getSession().createQuery("from RegisteredTriggerValue order by id").list();
                    for (int i = 0; i < vals.size(); i++) {
                        RegisteredTriggerValue tval = (RegisteredTriggerValue) vals.get(i);
                        try {
                            res.add(newTrigger(tval));
                        } catch (InvalidTriggerDataException e) {
                            log.error("Trigger " + tval.getId() + " not loaded", e);
                        }
                    }
                    return res;
                }
            });
        } catch (Exception e) {
            throw new SystemException(e);
        }
    }

    private static Map buildIndex() {
        List all = new ArrayList(triggers);
        if (stored != null) {
            all.addAll(stored);
        }
        Map m = new HashMap();
        for (int i = 0; i < all.size(); i++) {
            addToIndex(m, (RegisterableTriggerInterface) all.get(i));
        }
        return m;
    }

    private static void addToIndex(Map m, RegisterableTriggerInterface t) {
        Class[] types = t.getInterestedEventTypes();
        for (int i = 0; i < types.length; i++) {
            Map byId = (Map) m.get(types[i]);
            if (byId == null) {
                byId = new HashMap();
                m.put(types[i], byId);
            }
            Integer[] ids = t.getInterestedInstanceIDs(types[i]);
            for (int j = 0; j < ids.length; j++) {
                List l = (List) byId.get(ids[j]);
                if (l == null) {
                    l = new ArrayList();
                    byId.put(ids[j], l);
                }
                if (!l.contains(t)) {
                    l.add(t);
                }
            }
        }
    }

    public static synchronized Collection getInterestedTriggers(Class eventClass, Integer instanceId) {
        if (stored == null) {
            stored = loadStored();
            for (int i = 0; i < stored.size(); i++) {
                addToIndex(index, (RegisterableTriggerInterface) stored.get(i));
            }
        }
        Map byId = (Map) index.get(eventClass);
        if (byId == null || byId.get(instanceId) == null) {
            return new ArrayList();
        }
        return new ArrayList((List) byId.get(instanceId));
    }

    /**
     * Hands the event to each trigger registered for its class and instance id, in one transaction; one failing
     * trigger does not stop the others.
     */
    public static void processEvent(final AbstractEvent event) {
        final Collection ts = getInterestedTriggers(event.getClass(), event.getInstanceId());
        if (ts.isEmpty()) {
            return;
        }
        try {
            Server.inTransaction(new Callable() {
                public Object call() {
                    for (java.util.Iterator i = ts.iterator(); i.hasNext();) {
                        RegisterableTriggerInterface t = (RegisterableTriggerInterface) i.next();
                        try {
                            t.processEvent(event);
                        } catch (Exception e) {
                            log.error("Trigger " + t + " failed on " + event, e);
                        }
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            throw new SystemException(e);
        }
    }
}
