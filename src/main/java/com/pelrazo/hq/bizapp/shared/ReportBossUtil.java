/*
 * Locates the report boss homes through JNDI. After the first successful lookup, it keeps the
 * default remote home found under "ejb/bizapp/ReportBoss" and the local one found under
 * "LocalReportBoss" in static fields.
 */
package com.pelrazo.hq.bizapp.shared;

import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class ReportBossUtil
{
  private static ReportBossHome cachedRemoteHome = null;
  private static ReportBossLocalHome cachedLocalHome = null;
  
  public static ReportBossHome getHome()
    throws NamingException
  {
    // This check runs on every call. If the lookup fails, the field stays null and the exception
    // propagates, so a later call retries.
    if (cachedRemoteHome == null)
    {
      InitialContext ctx = new InitialContext();
      try
      {
        Object ref = ctx.lookup("ejb/bizapp/ReportBoss");
        cachedRemoteHome = (ReportBossHome)PortableRemoteObject.narrow(ref, ReportBossHome.class);
      }
      finally
      {
        ctx.close();
      }
    }
    return cachedRemoteHome;
  }
  
  /**
   * Uncached: each call builds a context from h, looks up and narrows the reference, and closes
   * the context, leaving cachedRemoteHome untouched.
   */
  public static ReportBossHome getHome(Hashtable h)
    throws javax.naming.NamingException
  {
    InitialContext ctx = new InitialContext(h);
    try
    {
      Object ref = ctx.lookup("ejb/bizapp/ReportBoss");
      return (ReportBossHome)PortableRemoteObject.narrow(ref, ReportBossHome.class);
    }
    finally
    {
      ctx.close();
    }
  }
  
  public static ReportBossLocalHome getLocalHome()
    throws NamingException
  {
    if (cachedLocalHome == null)
    {
      InitialContext ctx = new InitialContext();
      try
      {
        cachedLocalHome = (ReportBossLocalHome)ctx.lookup("LocalReportBoss");
      }
      finally
      {
        ctx.close();
      }
    }
    return cachedLocalHome;
  }
}
