/*
 * Caches authorization decisions in an Ehcache region, keyed by subject, resource type, instance
 * and operation ids. One shared instance is reached through getInstance, and it fetches the region
 * named by CACHENAME from the global CacheManager once, when the class initializes. put records a
 * granted or denied decision as a Boolean, and checkCachedPermission reads it back. Both wrap the
 * four ids in a private value key, so separate calls with equal ids reach the same entry.
 */
package com.pelrazo.hq.authz.shared;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Element;

public class PermissionCache {
    public static final String CACHENAME = "PermissionCache";
    
    /**
     * Created during class initialization, so the cache named CACHENAME must already be defined in
     * the CacheManager by the time this class is first used.
     */
    private static final PermissionCache singleton = new PermissionCache();
    private final Cache _cache;

    private PermissionCache() {
        _cache = CacheManager.getInstance().getCache(CACHENAME);
    }
    
    public boolean checkCachedPermission(Integer subjectId,
                                         Integer resTypeId,
                                         Integer instanceId,
                                         Integer opId)
    {
        boolean ret;
        PermissionLookupKey key = new PermissionLookupKey(subjectId, 
                                                          resTypeId,
                                                          instanceId,
                                                          opId);
        // The constructor argument order (subject, resource type, instance, operation) matches the
        // one used in put, so both methods build equal keys for equal ids.
        Element el = _cache.get(key);
        
        // A missing entry and a cached denial both yield false, so a false result does not tell
        // the caller whether the permission was ever stored; only a cached true yields true.
        ret = (el != null && (((Boolean) el.getObjectValue()).booleanValue()));
        return ret;
    }
    
    public void put(Integer subjectId,
                    Integer resTypeId,
                    Integer instanceId,
                    Integer opId,
                    boolean authorized)
    {
        PermissionLookupKey key = new PermissionLookupKey(subjectId, 
                                                          resTypeId,
                                                          instanceId,
                                                          opId);
        // Stored as a Boolean because checkCachedPermission casts the element value back to
        // Boolean.
        Element el = new Element(key, Boolean.valueOf(authorized));
        _cache.put(el);
    }
    
    public static PermissionCache getInstance() {
        return singleton;
    }
    
    /**
     * Value key: all four ids must be non-null, because equals and hashCode call methods on each
     * of them.
     */
    private static class PermissionLookupKey {
        private Integer _subjectId;
        private Integer _resourceTypeId;
        private Integer _operationId;
        private Integer _instanceId;
        
        public PermissionLookupKey(Integer subjectId,
                                   Integer resourceTypeId,
                                   Integer instanceId,
                                   Integer operationId)
        {
            this._subjectId = subjectId;
            this._resourceTypeId = resourceTypeId;
            this._instanceId = instanceId;
            this._operationId = operationId;
        }
        public boolean equals(Object o) {
            // An identity match returns at once; otherwise the other object must be a key whose
            // four ids are all equal by value.
            boolean ret = super.equals(o);
            if (!ret && o instanceof PermissionLookupKey) {
                PermissionLookupKey key = (PermissionLookupKey) o;
                ret = (_subjectId.equals(key._subjectId) &&
                       _resourceTypeId.equals(key._resourceTypeId) &&
                       _instanceId.equals(key._instanceId) &&
                       _operationId.equals(key._operationId));
            }
            return ret;
        }
        public int hashCode() {
            // Uses the usual 17/37 accumulation; for ids (1, 2, 3, 4) in field order the running
            // value is 630, 23312, 862547, then 31914243.
            int result = 17;
            result = 37 * result + _subjectId.hashCode();
            result = 37 * result + _resourceTypeId.hashCode();
            result = 37 * result + _instanceId.hashCode();
            result = 37 * result + _operationId.hashCode();
            return result;
        }
    }
}
