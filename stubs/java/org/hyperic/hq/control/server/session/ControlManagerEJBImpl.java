// Stand-in for the base server's control manager: control requests are recorded in EAM_CONTROL_HISTORY and logged,
// since no agent is reachable; control counts as enabled where the entity has a "control" config.
package org.hyperic.hq.control.server.session;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hyperic.hq.appdef.shared.AppdefEntityID;
import org.hyperic.hq.appdef.shared.ConfigManagerUtil;
import org.hyperic.hq.authz.shared.AuthzSubjectValue;
import org.hyperic.hq.control.shared.ControlManagerLocal;
import org.hyperic.hq.product.PluginException;
import org.jboss.standin.BeanProxy;
import org.jboss.standin.Server;

public class ControlManagerEJBImpl implements ControlManagerLocal {
    private static final Log log = LogFactory.getLog(ControlManagerEJBImpl.class);

    public static ControlManagerLocal getOne() {
        return (ControlManagerLocal) BeanProxy.wrap(ControlManagerLocal.class, new ControlManagerEJBImpl());
    }

    private void record(String kind, AuthzSubjectValue subject, AppdefEntityID id, String action, String args) {
        log.info("Control " + kind + " '" + action + "' on " + id + " by " +
                 (subject == null ? null : subject.getName()));
        Server.getSession().save(new ControlHistory(kind, subject == null ? null : subject.getName(),
                                                    id.getType(), id.getID(), action, args));
    }

    public void doAction(AuthzSubjectValue subject, AppdefEntityID id, String action, String args) {
        record("action", subject, id, action, args);
    }

    public void doGroupAction(AuthzSubjectValue subject, AppdefEntityID id, String action, String args,
                              int[] order) {
        record("groupAction", subject, id, action, args);
    }

    public void checkControlEnabled(AuthzSubjectValue subject, AppdefEntityID id) throws PluginException {
        try {
            ConfigManagerUtil.getLocalHome().create().getMergedConfigResponse(subject, "control", id, true);
        } catch (Exception e) {
            throw new PluginException("Control is not enabled for " + id, e);
        }
    }

    public void configureControlPlugin(AuthzSubjectValue subject, AppdefEntityID id) {
        record("configure", subject, id, null, null);
    }
}
