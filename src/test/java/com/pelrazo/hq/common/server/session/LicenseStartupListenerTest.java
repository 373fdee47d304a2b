/*
 * Checks that hqStarted runs and that LicenseManager is one shared object whose only non-private
 * declared method is instance, so nothing can be asked of it.
 */
package com.pelrazo.hq.common.server.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import com.pelrazo.hq.license.LicenseManager;

import org.junit.Test;

public class LicenseStartupListenerTest {
    @Test
    public void startMakesTheOneManagerThatGrantsNothing() {
        new LicenseStartupListener().hqStarted();
        assertSame(LicenseManager.instance(), LicenseManager.instance());
        // nothing to ask it: no check, key, setting or date it could pass
        Method[] ms = LicenseManager.class.getDeclaredMethods();
        int open = 0;
        for (int i = 0; i < ms.length; i++) {
            // Static members count as well; any other non-private name fails at once, and the
            // count of 1 makes instance required.
            if (!Modifier.isPrivate(ms[i].getModifiers())) {
                assertEquals("instance", ms[i].getName());
                open++;
            }
        }
        assertEquals(1, open);
    }
}
