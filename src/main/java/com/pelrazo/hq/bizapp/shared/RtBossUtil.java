/*
 * Looks up the RtBoss EJB homes through JNDI. The no-argument remote lookup and the local lookup
 * each keep their result in a static field, so only the first successful call goes to JNDI. The
 * lookup that takes an environment goes to JNDI every time and caches nothing. Each lookup closes
 * its InitialContext in a finally block, even when the lookup throws.
 */
package com.pelrazo.hq.bizapp.shared;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class RtBossUtil
{
    /**
     * Stays null until the first successful lookup; a lookup that throws leaves it null, so the
     * next call tries again.
     */
    private static RtBossHome cachedRemoteHome = null;
    private static RtBossLocalHome cachedLocalHome = null;

    public static RtBossHome getHome()
        throws NamingException
    {
        if( cachedRemoteHome == null )
        {
            Context initialContext = new InitialContext();
            try
            {
                Object objRef = initialContext.lookup("ejb/bizapp/RtBoss");
                cachedRemoteHome =
                    (RtBossHome)PortableRemoteObject.narrow(objRef, RtBossHome.class);
            }
            finally
            {
                initialContext.close();
            }
        }
        return cachedRemoteHome;
    }

    public static RtBossHome getHome(Hashtable environment)
        throws NamingException
    {
        Context initialContext = new InitialContext(environment);
        try
        {
            Object objRef = initialContext.lookup("ejb/bizapp/RtBoss");
            return (RtBossHome)PortableRemoteObject.narrow(objRef, RtBossHome.class);
        }
        finally
        {
            initialContext.close();
        }
    }

    public static RtBossLocalHome getLocalHome()
        throws NamingException
    {
        if( cachedLocalHome == null )
        {
            Context initialContext = new InitialContext();
            try
            {
                // A local home is cast directly, with no PortableRemoteObject.narrow step as the
                // remote lookups use.
                cachedLocalHome =
                    (RtBossLocalHome)initialContext.lookup("LocalRtBoss");
            }
            finally
            {
                initialContext.close();
            }
        }
        return cachedLocalHome;
    }
}
