// Stand-in for the base server's agent client for response time collection: no agent is reachable, so each
// schedule or unschedule asked is recorded in EAM_RT_SCHEDULE_LOG and logged.
package org.hyperic.hq.rt.agent.client;

import java.util.Iterator;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hyperic.hq.appdef.shared.AppdefEntityID;
import org.hyperic.util.config.ConfigResponse;
import org.jboss.standin.Server;

public class RtCommandsClient {
    private static final Log log = LogFactory.getLog(RtCommandsClient.class);

    public static void schedule(AppdefEntityID id, boolean endUser, ConfigResponse config) {
        StringBuffer text = new StringBuffer();
        for (Iterator i = config.getKeys().iterator(); i.hasNext();) {
            String key = (String) i.next();
            text.append(key).append('=').append(config.getValue(key)).append('\n');
        }
        record(id, endUser, "schedule", text.toString());
    }

    public static void unschedule(AppdefEntityID id, boolean endUser) {
        record(id, endUser, "unschedule", null);
    }

    private static void record(AppdefEntityID id, boolean endUser, String action, String config) {
        log.info("RT " + action + (endUser ? " end-user" : " service") + " collection for " + id);
        Server.getSession().save(new RtScheduleRequest(id.getId(), endUser, action, config));
    }
}
