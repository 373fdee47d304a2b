// Stand-in for the base server's inventory boss; custom properties are the "cprop" configs of an entity.
package org.hyperic.hq.bizapp.server.session;

import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.hyperic.hq.appdef.server.session.AppdefFinder;
import org.hyperic.hq.appdef.server.session.ConfigManagerEJBImpl;
import org.hyperic.hq.appdef.shared.AllConfigResponses;
import org.hyperic.hq.appdef.shared.AppdefEntityConstants;
import org.hyperic.hq.appdef.shared.AppdefEntityID;
import org.hyperic.hq.appdef.shared.AppdefEntityNotFoundException;
import org.hyperic.hq.appdef.shared.AppdefEvent;
import org.hyperic.hq.appdef.shared.AppdefResourceValue;
import org.hyperic.hq.appdef.shared.ConfigFetchException;
import org.hyperic.hq.appdef.shared.InvalidConfigException;
import org.hyperic.hq.appdef.shared.PlatformNotFoundException;
import org.hyperic.hq.appdef.shared.PlatformValue;
import org.hyperic.hq.auth.shared.SessionManager;
import org.hyperic.hq.auth.shared.SessionNotFoundException;
import org.hyperic.hq.auth.shared.SessionTimeoutException;
import org.hyperic.hq.authz.shared.AuthzSubjectValue;
import org.hyperic.hq.authz.shared.PermissionException;
import org.hyperic.hq.bizapp.shared.AppdefBoss;
import org.hyperic.hq.common.SystemException;
import org.hyperic.hq.common.util.Messenger;
import org.hyperic.util.config.ConfigResponse;
import org.hyperic.util.config.EncodingException;
import org.hyperic.util.pager.PageControl;
import org.hyperic.util.pager.PageList;
import org.hyperic.util.pager.Pager;
import org.jboss.standin.BeanProxy;
import org.jboss.standin.Server;

public class AppdefBossEJBImpl implements AppdefBoss {
    public static final String CPROP = "cprop";

    public static AppdefBoss getOne() {
        return (AppdefBoss) BeanProxy.wrap(AppdefBoss.class, new AppdefBossEJBImpl());
    }

    private AuthzSubjectValue subject(int sessionId)
        throws SessionNotFoundException, SessionTimeoutException {
        return SessionManager.getInstance().getSubject(sessionId);
    }

    public PageList findAllPlatforms(int sessionId, PageControl pc)
        throws SessionNotFoundException, SessionTimeoutException {
        subject(sessionId);
        try {
            return Pager.getDefaultPager().seek(AppdefFinder.findAll(AppdefEntityConstants.APPDEF_TYPE_PLATFORM), pc);
        } catch (AppdefEntityNotFoundException e) {
            throw new IllegalStateException(e.getMessage());
        }
    }

    public PageList findServersByPlatform(int sessionId, Integer platformId, PageControl pc)
        throws SessionNotFoundException, SessionTimeoutException, PlatformNotFoundException {
        findPlatformById(sessionId, platformId);
        return Pager.getDefaultPager().seek(AppdefFinder.serversByPlatform(platformId), pc);
    }

    public PlatformValue findPlatformById(int sessionId, Integer id)
        throws SessionNotFoundException, SessionTimeoutException, PlatformNotFoundException {
        try {
            return (PlatformValue) findById(sessionId,
                new AppdefEntityID(AppdefEntityConstants.APPDEF_TYPE_PLATFORM, id.intValue()));
        } catch (AppdefEntityNotFoundException e) {
            throw new PlatformNotFoundException("No platform with id " + id);
        }
    }

    public PlatformValue findPlatformByName(int sessionId, String name)
        throws SessionNotFoundException, SessionTimeoutException, PlatformNotFoundException {
        try {
            return (PlatformValue) findByName(sessionId, AppdefEntityConstants.APPDEF_TYPE_PLATFORM, name);
        } catch (AppdefEntityNotFoundException e) {
            throw new PlatformNotFoundException("No platform named " + name);
        }
    }

    public AppdefResourceValue findById(int sessionId, AppdefEntityID id)
        throws SessionNotFoundException, SessionTimeoutException, AppdefEntityNotFoundException {
        subject(sessionId);
        return AppdefFinder.find(id);
    }

    public AppdefResourceValue findByName(int sessionId, int appdefType, String name)
        throws SessionNotFoundException, SessionTimeoutException, AppdefEntityNotFoundException {
        subject(sessionId);
        AppdefResourceValue v = AppdefFinder.findByName(appdefType, name);
        if (v == null) {
            throw new AppdefEntityNotFoundException("No entity of type " + appdefType + " named " + name);
        }
        return v;
    }

    public Properties getCPropEntries(int sessionId, AppdefEntityID id)
        throws SessionNotFoundException, SessionTimeoutException, AppdefEntityNotFoundException {
        ConfigResponse cr = getConfigResponse(sessionId, id, CPROP);
        Properties res = new Properties();
        if (cr != null) {
            for (Iterator i = cr.getKeys().iterator(); i.hasNext();) {
                String key = (String) i.next();
                res.setProperty(key, cr.getValue(key));
            }
        }
        return res;
    }

    /** The stored config of that type of the entity, null when there is none. */
    public ConfigResponse getConfigResponse(int sessionId, AppdefEntityID id, String type)
        throws SessionNotFoundException, SessionTimeoutException, AppdefEntityNotFoundException {
        findById(sessionId, id);
        return ConfigManagerEJBImpl.getOne().getConfigResponse(id, type);
    }

    /** Stores the config, runs the descriptor's validators on it and publishes the configure
     *  event, which carries a response time config with its collection flags. */
    public void setConfigResponse(int sessionId, AppdefEntityID id, String type, ConfigResponse config)
        throws SessionNotFoundException, SessionTimeoutException, AppdefEntityNotFoundException,
               PermissionException, EncodingException, ConfigFetchException, InvalidConfigException {
        AuthzSubjectValue subject = subject(sessionId);
        ConfigManagerEJBImpl.getOne().setConfigResponse(subject, id, type, config);
        List validators = Server.descriptorEntries("validator");
        for (int i = 0; i < validators.size(); i++) {
            ConfigValidator v;
            try {
                v = (ConfigValidator) Class.forName(((String[]) validators.get(i))[1]).newInstance();
            } catch (Exception e) {
                throw new SystemException(e);
            }
            v.validate(subject, type, new AppdefEntityID[] {id});
        }
        boolean rt = type.equals("responsetime");
        AllConfigResponses all = new AllConfigResponses(rt ? config : null,
            rt && "true".equals(config.getValue(AllConfigResponses.SERVICE_RT)),
            rt && "true".equals(config.getValue(AllConfigResponses.ENDUSER_RT)));
        new Messenger().publishMessage("topic/appdefEvents",
            new AppdefEvent(subject, id, AppdefEvent.ACTION_NEWCONFIG, all));
    }
}
