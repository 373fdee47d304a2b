/*
 * Checks that PermissionCache returns a stored answer only when all four integers match the put
 * exactly, and returns false both for a stored false and for a key that differs in one position.
 */
package com.pelrazo.hq.authz.shared;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PermissionCacheTest {
    @Test
    public void storedAnswersComeBackForTheSameFourIdsOnly() {
        PermissionCache c = PermissionCache.getInstance();
        c.put(60001, 1, 10001, 60002, true);
        c.put(60001, 1, 10001, 60003, false);
        assertTrue(c.checkCachedPermission(60001, 1, 10001, 60002));
        assertFalse(c.checkCachedPermission(60001, 1, 10001, 60003));
        // Each of these four checks changes exactly one argument of the true entry, first through
        // fourth.
        assertFalse(c.checkCachedPermission(60002, 1, 10001, 60002));
        assertFalse(c.checkCachedPermission(60001, 2, 10001, 60002));
        assertFalse(c.checkCachedPermission(60001, 1, 10002, 60002));
        assertFalse(c.checkCachedPermission(60001, 1, 10001, 60004));
    }
}
