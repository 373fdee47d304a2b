// Stand-in for the base server's entity configuration manager lookup.
package org.hyperic.hq.appdef.shared;

import javax.naming.NamingException;

import org.hyperic.hq.appdef.server.session.ConfigManagerEJBImpl;

/**
 * Each create call returns ConfigManagerEJBImpl.getOne() without a JNDI lookup, so the declared
 * NamingException never arises, unlike a generated EJB util class, which looks the local home up
 * by name.
 */
public class ConfigManagerUtil {
    public static ConfigManagerLocalHome getLocalHome() throws NamingException {
        return new ConfigManagerLocalHome() {
            public ConfigManagerLocal create() {
                return ConfigManagerEJBImpl.getOne();
            }
        };
    }
}
