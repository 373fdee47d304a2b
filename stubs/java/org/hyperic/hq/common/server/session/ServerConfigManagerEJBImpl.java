// Stand-in for the base server's settings manager: the settings stored in EAM_CONFIG_PROPS.
package org.hyperic.hq.common.server.session;

import java.util.Iterator;
import java.util.Properties;

import org.hyperic.hq.common.shared.ServerConfigManagerLocal;
import org.jboss.standin.BeanProxy;
import org.jboss.standin.Server;

public class ServerConfigManagerEJBImpl implements ServerConfigManagerLocal {
    public static ServerConfigManagerLocal getOne() {
        return (ServerConfigManagerLocal) BeanProxy.wrap(ServerConfigManagerLocal.class,
                                                         new ServerConfigManagerEJBImpl());
    }

    public Properties getConfig() {
        Properties res = new Properties();
        Iterator i = Server.getSession().createQuery("from ConfigProperty").list().iterator();
        while (i.hasNext()) {
            ConfigProperty p = (ConfigProperty) i.next();
            if (p.getValue() != null) {
                res.setProperty(p.getKey(), p.getValue());
            }
        }
        return res;
    }
}
