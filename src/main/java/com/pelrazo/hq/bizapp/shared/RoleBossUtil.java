package com.pelrazo.hq.bizapp.shared;

import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * Looks up and caches the Home interfaces.
 */
public class RoleBossUtil {
  
  /**
   * Set on the first successful getHome() call and reused after that. Nothing in this class resets
   * it.
   */
  private static RoleBossHome cachedRemoteHome = null;
  
  private static RoleBossLocalHome cachedLocalHome = null;

  /**
   * Get the Home interface from JNDI such that a session bean 
   * can be created.
   */
  public static RoleBossHome getHome()
     throws NamingException
  {
      // A failed lookup or narrow leaves the field null, so the next call tries again.
      if (cachedRemoteHome == null) {
          InitialContext ctx = new InitialContext();
          try {
              Object o = ctx.lookup("ejb/bizapp/RoleBoss");
              cachedRemoteHome = (RoleBossHome)
                PortableRemoteObject.narrow(o, RoleBossHome.class);
          } finally {
              // Closing in finally releases the context even when the lookup throws.
              ctx.close();
          }
      }
      return cachedRemoteHome;
  }
    
  
  /**
   * Get the Home interface from JNDI such that a session bean 
   * can be created.
   * @param environment Table of key/values to get InitialContext.
   */
  public static RoleBossHome getHome( Hashtable environment )
     throws NamingException
  {
      // Never cached: every call with an environment does a fresh lookup and leaves the cached
      // home untouched.
      InitialContext ctx = new InitialContext(environment);
      try {
          Object o = ctx.lookup("ejb/bizapp/RoleBoss");
          // Remote references looked up through JNDI must be narrowed for RMI-IIOP rather than
          // cast.
          return (RoleBossHome) 
              PortableRemoteObject.narrow(o, RoleBossHome.class);
      } finally {
          ctx.close();
      }
  }

    
  /**
   * Get the local Home interface from JNDI such that a session bean 
   * can be created.
   */
  public static RoleBossLocalHome getLocalHome() 
    throws NamingException 
  {
      if (cachedLocalHome == null) {
          InitialContext ctx = new InitialContext();
          try {
              // Local homes are not remote references, so a plain cast is used instead of narrow.
              cachedLocalHome = (RoleBossLocalHome) ctx.lookup("LocalRoleBoss");
          } finally {
              ctx.close();
          }
      }
      return cachedLocalHome;
  }
  
}
