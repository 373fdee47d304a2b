/*
 * Hands out the problem boss homes through JNDI. getHome and getLocalHome look up once with the
 * default InitialContext and reuse the result from static fields. getHome(Hashtable) looks up
 * afresh against a caller-supplied environment on every call.
 */
package com.pelrazo.hq.bizapp.shared;

import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class ProblemBossUtil {

    /**
     * These stay null until a lookup succeeds. A failed lookup throws NamingException and leaves
     * them null, so the next call tries again.
     */
    private static ProblemBossHome cachedRemoteHome = null;
    private static ProblemBossLocalHome cachedLocalHome = null;

    public static ProblemBossHome getHome() throws javax.naming.NamingException {  
        if (cachedRemoteHome == null) {
            InitialContext ctx = new InitialContext();

            try {
                java.lang.Object ref = ctx.lookup("ejb/bizapp/ProblemBoss");

                // narrow is used rather than a plain cast because a remote reference from JNDI may
                // be an RMI-IIOP stub that only narrow converts to ProblemBossHome.
                cachedRemoteHome =
                    (ProblemBossHome) PortableRemoteObject.narrow(ref,ProblemBossHome.class);
            } finally {
                ctx.close(); 
            }
        }
         
        return cachedRemoteHome;
    }
     
    /**
     * Never reads or fills cachedRemoteHome, so a custom environment does not replace the shared
     * default home.
     */
    public static ProblemBossHome getHome(Hashtable h) throws javax.naming.NamingException {
        InitialContext ctx = new InitialContext(h);
 
        try {
            java.lang.Object ref = ctx.lookup("ejb/bizapp/ProblemBoss");
 
            return (ProblemBossHome) PortableRemoteObject.narrow(ref,ProblemBossHome.class);
        } finally {
            ctx.close(); 
        }
    }

    public static ProblemBossLocalHome getLocalHome() throws javax.naming.NamingException {
        if (cachedLocalHome == null) {
            InitialContext ctx = new InitialContext();
            try {
                // A local home is not a remote stub, so a plain cast is enough here.
                cachedLocalHome = (ProblemBossLocalHome)ctx.lookup("LocalProblemBoss");
            } finally {
                ctx.close();
            }
        }
        return cachedLocalHome;
    }
}
