package com.pelrazo.hq.bizapp.shared;

import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * Static JNDI lookup helpers for the ProblemBoss remote and local homes.
 */
public class ProblemBossUtil {

    private static ProblemBossHome cachedRemoteHome = null;
    private static ProblemBossLocalHome cachedLocalHome = null;
    /**
     * Set by loadClass on first use, then reused by both getHome overloads.
     */
    static Class problemBossHomeClass;

    public static ProblemBossHome getHome() throws javax.naming.NamingException {  
        // The cache is assigned only after narrow returns. A failed lookup leaves it null, and the
        // next call tries again.
        if (cachedRemoteHome == null) {
            InitialContext ctx = new InitialContext();

            try {
                java.lang.Object ref = ctx.lookup("ejb/bizapp/ProblemBoss");

                // narrow is used rather than a plain cast because the reference may be an RMI-IIOP
                // stub.
                cachedRemoteHome =
                    (ProblemBossHome) PortableRemoteObject.narrow(ref,problemBossHomeClass==null?(problemBossHomeClass=ProblemBossUtil.loadClass("com.pelrazo.hq.bizapp.shared.ProblemBossHome")):problemBossHomeClass);
            } finally {
                // Closed in finally so the context is released even when lookup or narrow throws.
                ctx.close(); 
            }
        }
         
        return cachedRemoteHome;
    }
     
    /**
     * Not cached. Each call looks up again with the environment h and leaves cachedRemoteHome as
     * it is.
     */
    public static ProblemBossHome getHome(Hashtable h) throws javax.naming.NamingException {
        InitialContext ctx = new InitialContext(h);
 
        try {
            java.lang.Object ref = ctx.lookup("ejb/bizapp/ProblemBoss");
 
            return (ProblemBossHome) PortableRemoteObject.narrow(ref,problemBossHomeClass==null?(problemBossHomeClass=ProblemBossUtil.loadClass("com.pelrazo.hq.bizapp.shared.ProblemBossHome")):problemBossHomeClass);
        } finally {
            ctx.close(); 
        }
    }

    public static ProblemBossLocalHome getLocalHome() throws javax.naming.NamingException {
        if (cachedLocalHome == null) {
            InitialContext ctx = new InitialContext();
            try {
                // A local home is a plain Java reference, so a cast is enough.
                cachedLocalHome = (ProblemBossLocalHome)ctx.lookup("LocalProblemBoss");
            } finally {
                ctx.close();
            }
        }
        return cachedLocalHome;
    }


    static Class loadClass(String s) {
        try {
            Class class1 = Class.forName(s);
            return class1;
        }
        catch(ClassNotFoundException classnotfoundexception) {
            // Rethrown as an unchecked Error with the original as its cause, so callers need not
            // catch ClassNotFoundException.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(classnotfoundexception);
        }
    }
}
