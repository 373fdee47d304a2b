/*
 * Caches the BaselineManager local home from JNDI name LocalBaselineManager in a static field
 * after the first lookup.
 */
package com.pelrazo.hq.measurement.shared;

import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Static JNDI lookup helper for the BaselineManager local home.
 */
public class BaselineManagerUtil {

    private static BaselineManagerLocalHome cachedLocalHome = null;

    public static BaselineManagerLocalHome getLocalHome() throws NamingException {
        if (cachedLocalHome == null) {
            InitialContext ctx = new InitialContext();
            try {
                cachedLocalHome = (BaselineManagerLocalHome)ctx.lookup("LocalBaselineManager");
            } finally {
                // Closed even if the lookup fails; a failure leaves the cache null, so the next
                // call retries.
                ctx.close();
            }
        }
        return cachedLocalHome;
    }
}
