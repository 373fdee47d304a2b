/*
 * Checks that TriggerChangeListener, once attached to an Ehcache cache, makes RegisteredTriggers
 * rebuild its index of interested triggers on every put or remove. The inner Trigger reports an
 * instance id read from a field the test changes. The index therefore only moves to the new id if
 * the registry asks the trigger again.
 */
package com.pelrazo.hq.ha.server.session;

import static org.junit.Assert.assertEquals;

import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Ehcache;
import net.sf.ehcache.Element;

import org.hyperic.hq.events.AbstractEvent;
import org.hyperic.hq.events.ext.RegisterableTriggerInterface;
import org.hyperic.hq.events.ext.RegisteredTriggers;
import org.hyperic.hq.events.shared.RegisteredTriggerValue;
import org.junit.Test;

public class TriggerChangeListenerTest {
    /** A trigger whose wanted instance id can change. */
    static class Trigger implements RegisterableTriggerInterface {
        /**
         * The test changes this field to alter what getInterestedInstanceIDs answers.
         */
        int id = 70000;

        public Class[] getInterestedEventTypes() {
            // The test class itself serves as the event type, so no real event is routed to this
            // trigger.
            return new Class[] {TriggerChangeListenerTest.class};
        }

        public Integer[] getInterestedInstanceIDs(Class c) {
            return new Integer[] {new Integer(id)};
        }

        public void init(RegisteredTriggerValue tval) {
        }

        public void processEvent(AbstractEvent e) {
        }
    }

    /**
     * Counts the triggers the registry holds for this event type and instance id.
     */
    private static int interested(int id) {
        return RegisteredTriggers.getInterestedTriggers(TriggerChangeListenerTest.class, new Integer(id)).size();
    }

    @Test
    public void anyChangeOfTheCacheReinitializesTheTriggers() {
        Trigger t = new Trigger();
        RegisteredTriggers.registerTrigger(t);
        CacheManager.getInstance().addCache("t70000");
        Ehcache cache = CacheManager.getInstance().getEhcache("t70000");
        try {
            cache.getCacheEventNotificationService().registerListener(new TriggerChangeListener());
            // The registry indexed 70000 when the trigger was registered. Changing the field alone
            // must leave 70001 unknown.
            t.id = 70001;
            assertEquals(0, interested(70001));
            // The put notifies the listener, which reinitializes the triggers, so 70001 appears
            // and 70000 is dropped.
            cache.put(new Element("k", "v"));
            assertEquals(1, interested(70001));
            assertEquals(0, interested(70000));
            t.id = 70002;
            // A remove is also a change, so the index follows the field to 70002.
            cache.remove("k");
            assertEquals(1, interested(70002));
        } finally {
            // Unregistering and removing the cache keep this trigger and listener away from later
            // tests.
            RegisteredTriggers.unregisterTrigger(t);
            CacheManager.getInstance().removeCache("t70000");
        }
    }
}
