/*
 * Caches the ProblemMetricManager local home from JNDI name LocalProblemMetricManager in a static
 * field after the first lookup.
 */
package com.pelrazo.hq.measurement.shared;

import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Static JNDI lookup helper for the ProblemMetricManager local home.
 */
public class ProblemMetricManagerUtil {

    private static ProblemMetricManagerLocalHome cachedLocalHome = null;

    public static ProblemMetricManagerLocalHome getLocalHome() throws NamingException {
        if (cachedLocalHome == null) {
            InitialContext ctx = new InitialContext();
            try {
                cachedLocalHome = (ProblemMetricManagerLocalHome)ctx.lookup("LocalProblemMetricManager");
            } finally {
                // Closed even if the lookup fails; a failure leaves the cache null, so the next
                // call tries again.
                ctx.close();
            }
        }
        return cachedLocalHome;
    }
}
