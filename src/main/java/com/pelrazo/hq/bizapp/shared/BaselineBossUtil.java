/*
 * Static JNDI lookups of the BaselineBoss homes. The no-argument remote lookup and the local
 * lookup each cache their result in a static field, while the Hashtable variant looks up afresh on
 * every call. Every path closes its InitialContext in a finally block.
 */
package com.pelrazo.hq.bizapp.shared;

import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class BaselineBossUtil {
   /**
    * Stays null until a getHome() call completes; if the lookup or narrow throws, it is left null,
    * so the next call retries.
    */
   private static com.pelrazo.hq.bizapp.shared.BaselineBossHome cachedRemoteHome = null;

   private static com.pelrazo.hq.bizapp.shared.BaselineBossLocalHome cachedLocalHome = null;

   public static com.pelrazo.hq.bizapp.shared.BaselineBossHome getHome() throws NamingException {
      if (cachedRemoteHome == null) {
         InitialContext ctx = new InitialContext();
         try {
            Object objref = ctx.lookup("ejb/bizapp/BaselineBoss");
            // PortableRemoteObject.narrow converts the RMI-IIOP reference to the home type and
            // throws ClassCastException if the bound object is not of that type.
            cachedRemoteHome = (com.pelrazo.hq.bizapp.shared.BaselineBossHome) PortableRemoteObject.narrow(objref, com.pelrazo.hq.bizapp.shared.BaselineBossHome.class);
         } finally {
            // Runs whether the lookup succeeds or throws, so the context is always released.
            ctx.close();
         }
      }

      return cachedRemoteHome;
   }

   /**
    * Never reads or writes the cache, so each call builds a new context from the given
    * environment.
    */
   public static com.pelrazo.hq.bizapp.shared.BaselineBossHome getHome(Hashtable environment) throws javax.naming.NamingException {
      InitialContext ctx = new InitialContext(environment);
      try {
         Object objref = ctx.lookup("ejb/bizapp/BaselineBoss");
         return (com.pelrazo.hq.bizapp.shared.BaselineBossHome) PortableRemoteObject.narrow(objref, com.pelrazo.hq.bizapp.shared.BaselineBossHome.class);
      } finally {
         ctx.close();
      }
   }

   public static com.pelrazo.hq.bizapp.shared.BaselineBossLocalHome getLocalHome() throws NamingException {
      if (cachedLocalHome == null) {
         InitialContext ctx = new InitialContext();
         try {
            // A plain cast with no narrow, because a local home is not a remote object; note the
            // different JNDI name.
            cachedLocalHome = (com.pelrazo.hq.bizapp.shared.BaselineBossLocalHome) ctx.lookup("LocalBaselineBoss");
         } finally {
            ctx.close();
         }
      }

      return cachedLocalHome;
   }
}
