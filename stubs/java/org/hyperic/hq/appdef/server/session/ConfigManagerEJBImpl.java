// Stand-in for the base server's entity configuration manager: configs are stored one option a row.
package org.hyperic.hq.appdef.server.session;

import java.util.Iterator;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hyperic.hq.appdef.shared.AppdefEntityID;
import org.hyperic.hq.appdef.shared.AppdefEntityNotFoundException;
import org.hyperic.hq.appdef.shared.ConfigFetchException;
import org.hyperic.hq.appdef.shared.ConfigManagerLocal;
import org.hyperic.hq.authz.shared.AuthzSubjectValue;
import org.hyperic.util.config.ConfigResponse;
import org.jboss.standin.BeanProxy;

public class ConfigManagerEJBImpl implements ConfigManagerLocal {
    public static ConfigManagerLocal getOne() {
        return (ConfigManagerLocal) BeanProxy.wrap(ConfigManagerLocal.class, new ConfigManagerEJBImpl());
    }

    private Session session() {
        return org.jboss.standin.Server.getSession();
    }

    private Query rows(String hql, AppdefEntityID id, String type) {
        return session().createQuery(hql + " where c.appdefType = :t and c.appdefId = :i"
                                     + " and c.configType = :c")
            .setInteger("t", id.getType()).setInteger("i", id.getID()).setString("c", type);
    }

    public ConfigResponse getConfigResponse(AppdefEntityID id, String type) {
        List l = rows("from ConfigProp c", id, type).list();
        if (l.isEmpty()) {
            return null;
        }
        ConfigResponse res = new ConfigResponse();
        for (Iterator i = l.iterator(); i.hasNext();) {
            ConfigProp p = (ConfigProp) i.next();
            res.setValue(p.getKey(), p.getValue());
        }
        return res;
    }

    /** The product config, then the measurement config for response time, then the config of the
     *  type asked for, later values winning. */
    public ConfigResponse getMergedConfigResponse(AuthzSubjectValue subject, String type,
                                                  AppdefEntityID id, boolean required)
        throws ConfigFetchException, AppdefEntityNotFoundException {
        AppdefFinder.find(id);
        String[] types = type.equals("product") ? new String[] {"product"}
            : type.equals("responsetime") ? new String[] {"product", "measurement", type}
            : new String[] {"product", type};
        ConfigResponse res = new ConfigResponse();
        for (int t = 0; t < types.length; t++) {
            ConfigResponse cr = getConfigResponse(id, types[t]);
            if (cr == null) {
                if (required) {
                    throw new ConfigFetchException(types[t], id);
                }
                continue;
            }
            for (Iterator i = cr.getKeys().iterator(); i.hasNext();) {
                String key = (String) i.next();
                res.setValue(key, cr.getValue(key));
            }
        }
        return res;
    }

    public void setConfigResponse(AuthzSubjectValue subject, AppdefEntityID id, String type,
                                  ConfigResponse config) throws AppdefEntityNotFoundException {
        AppdefFinder.find(id);
        rows("delete ConfigProp c", id, type).executeUpdate();
        for (Iterator i = config.getKeys().iterator(); i.hasNext();) {
            String key = (String) i.next();
            session().save(new ConfigProp(id.getType(), id.getID(), type, key, config.getValue(key)));
        }
    }
}
