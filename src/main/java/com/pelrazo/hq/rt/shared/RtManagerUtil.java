package com.pelrazo.hq.rt.shared;

import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Looks up the RtManager local home through JNDI; the result is kept after the first lookup.
 */
public class RtManagerUtil {
    private static RtManagerLocalHome cachedLocalHome = null;

    public static RtManagerLocalHome getLocalHome() throws NamingException {
        if (cachedLocalHome == null) {
            InitialContext ctx = new InitialContext();
            try {
                cachedLocalHome = (RtManagerLocalHome) ctx.lookup("LocalRtManager");
            } finally {
                ctx.close();
            }
        }
        return cachedLocalHome;
    }
}
