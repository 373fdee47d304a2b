/*
 * Ehcache listener that HAStartupListener attaches to the registered-trigger cache on clustered
 * nodes. Every element event, whether put, update, removal, expiry, eviction or remove-all, is
 * routed to rebuild(), which reloads the registered triggers through
 * RegisteredTriggers.reinitialize(). Element and cache arguments are ignored, so one changed key
 * causes the same full reload as clearing the cache.
 */
package com.pelrazo.hq.ha.server.session;

import net.sf.ehcache.CacheException;
import net.sf.ehcache.Ehcache;
import net.sf.ehcache.Element;
import net.sf.ehcache.event.CacheEventListener;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hyperic.hq.events.ext.RegisteredTriggers;

/**
 * Listens to any change made to the Registered Trigger cache and
 * reinitializes the registered triggers whenever it changes.
 */
public class TriggerChangeListener
    implements CacheEventListener {

    private Log _log = LogFactory.getLog( TriggerChangeListener.class );

    public TriggerChangeListener() {
    }

    public void notifyElementRemoved(Ehcache ehcache, Element element)
        throws CacheException {
        rebuild();
    }

    public void notifyElementPut(Ehcache ehcache, Element element)
        throws CacheException {
        rebuild();
    }

    public void notifyElementUpdated(Ehcache ehcache, Element element)
        throws CacheException {
        rebuild();
    }

    public void notifyElementExpired(Ehcache ehcache, Element element) {
        rebuild();
    }

    public void notifyElementEvicted(Ehcache ehcache, Element element) {
        rebuild();
    }

    public void notifyRemoveAll(Ehcache ehcache) {
        rebuild();
    }

    /**
     * When the trigger cache changes, we reinitialize the registered triggers.
     */
    private void rebuild() {
        _log.info("Change detected within RegisteredTriggers, re-initializing the trigger caches");
        // Runs once per event on the notifying thread, so a burst of replicated changes triggers
        // one reinitialization per change.
        RegisteredTriggers.reinitialize();
        _log.info("Done.");
    }

    public void dispose() {
        // do nothing
    }

    public Object clone()
        throws CloneNotSupportedException {
        // Always refuses, so any attempt to copy this listener fails instead of producing a second
        // instance.
        throw new CloneNotSupportedException();
    }

}
