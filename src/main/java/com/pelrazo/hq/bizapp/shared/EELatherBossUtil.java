/*
 * JNDI lookups of the EELatherBoss homes. Both no-argument getters cache in static fields, while
 * the Hashtable getter never caches. Every path closes its InitialContext in finally, even when
 * the lookup throws.
 */
package com.pelrazo.hq.bizapp.shared;

import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class EELatherBossUtil {
   /**
    * Set only after a lookup and narrow succeed; if either fails, it is left null and the next
    * getHome() call retries.
    */
   private static com.pelrazo.hq.bizapp.shared.EELatherBossHome cachedRemoteHome = null;

   private static com.pelrazo.hq.bizapp.shared.EELatherBossLocalHome cachedLocalHome = null;

   public static com.pelrazo.hq.bizapp.shared.EELatherBossHome getHome() throws NamingException {
      if (cachedRemoteHome == null) {
         InitialContext ctx = new InitialContext();
         try {
            Object objref = ctx.lookup("ejb/bizapp/EELatherBoss");
            // narrow is needed for an RMI-IIOP reference; it throws ClassCastException on a
            // mismatched type.
            cachedRemoteHome = (com.pelrazo.hq.bizapp.shared.EELatherBossHome) PortableRemoteObject.narrow(objref, com.pelrazo.hq.bizapp.shared.EELatherBossHome.class);
         } finally {
            ctx.close();
         }
      }

      return cachedRemoteHome;
   }

   /**
    * Uses the caller's environment and returns the fresh result without touching cachedRemoteHome.
    */
   public static com.pelrazo.hq.bizapp.shared.EELatherBossHome getHome(Hashtable environment) throws javax.naming.NamingException {
      InitialContext ctx = new InitialContext(environment);
      try {
         Object objref = ctx.lookup("ejb/bizapp/EELatherBoss");
         return (com.pelrazo.hq.bizapp.shared.EELatherBossHome) PortableRemoteObject.narrow(objref, com.pelrazo.hq.bizapp.shared.EELatherBossHome.class);
      } finally {
         ctx.close();
      }
   }

   public static com.pelrazo.hq.bizapp.shared.EELatherBossLocalHome getLocalHome() throws NamingException {
      if (cachedLocalHome == null) {
         InitialContext ctx = new InitialContext();
         try {
            // A direct cast with no narrow, since the local home is not remote; the name differs
            // from the remote one.
            cachedLocalHome = (com.pelrazo.hq.bizapp.shared.EELatherBossLocalHome) ctx.lookup("EELocalLatherBoss");
         } finally {
            ctx.close();
         }
      }

      return cachedLocalHome;
   }
}
