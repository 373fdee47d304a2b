/*
 * Brings a service's response-time collection in line with the config carried by a JMS
 * AppdefEvent. Messages that are not object messages, payloads that are not AppdefEvents, and
 * entities that are not services are dropped without a log entry. For a new-config event with an
 * RT config, the service state and then the end-user state are each compared with the requested
 * flag, and the RtBoss is told to enable or disable only on a mismatch. Any exception is logged
 * and not rethrown, so onMessage always returns normally.
 */
package com.pelrazo.hq.bizapp.server.mdb;

import com.pelrazo.hq.bizapp.server.session.BizappSessionEJB;
import com.pelrazo.hq.bizapp.shared.RtBossLocal;

import javax.ejb.EJBException;
import javax.ejb.MessageDrivenBean;
import javax.ejb.MessageDrivenContext;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hyperic.hq.appdef.shared.AppdefEntityID;
import org.hyperic.hq.appdef.shared.AppdefEvent;
import org.hyperic.hq.auth.shared.SessionManager;

public class RtEnablerEJBImpl extends BizappSessionEJB 
    implements MessageDrivenBean, MessageListener {

    private final Log log = LogFactory.getLog(RtEnablerEJBImpl.class);
    private MessageDrivenContext ctx = null;

    public RtEnablerEJBImpl() {}

    public void onMessage(Message inMessage) {
        if (!(inMessage instanceof ObjectMessage)) { 
            return; 
        }

        ObjectMessage om;
        Object obj;

        try {
            // Unpack the message
            om = (ObjectMessage)inMessage;
            // getObject and every boss call below can throw; all of these land in the catch at the
            // end of the method instead of propagating.
            obj = om.getObject();

            if (!(obj instanceof AppdefEvent)) {
                return;
            }

            AppdefEvent ae = (AppdefEvent)obj;
            AppdefEntityID id = ae.getResource();

            log.debug("Received Appdef Event(" + ae.getAction() + 
                      ") for entity: " + id); 

            // Only support services right now. 
            if (id.isService() == false) {
                return;
            }

            // Now, get the RtBoss up 
            RtBossLocal boss = getRtBoss();

            // Only action 2 and ACTION_NEWCONFIG have cases and there is no default, so every
            // other action ends the method without calling the boss.
            switch (ae.getAction()) {
                case 2:
                    break;

                case AppdefEvent.ACTION_NEWCONFIG:
                    // An event without configs has nothing to reconcile, so it is skipped before
                    // any session lookup.
                    if (ae.getAllConfigs() == null) {
                        break;
                    }

                    // The boss methods take a session id, so one is looked up from the name of the
                    // event's subject.
                    int sessionId = SessionManager.getInstance().getIdFromUsername(
                        ae.getSubject().getName());

                    if (ae.getAllConfigs().getRtConfig() != null) {
                        boolean serviceEnabled = boss.isServiceEnabled(sessionId, id);
                        boolean serviceWantsEnabled = ae.getAllConfigs().getEnableServiceRT();

                        // A call is made only when the states differ: enabled with wants-enabled
                        // true makes no call, so a repeated event with unchanged flags changes
                        // nothing.
                        if (serviceEnabled && !serviceWantsEnabled) {
                            boss.disableServiceRtPlugin(sessionId, id);
                        } else if (!serviceEnabled && serviceWantsEnabled) {
                            boss.enableServiceRtPlugin(sessionId, id);
                        }

                        // Now for end-user
                        if (boss.isEndUserSupported(sessionId, id)) {
                            // End-user state is read and changed only for services the boss
                            // reports as supporting it, and only inside the RT-config branch.
                            boolean euEnabled = boss.isEndUserEnabled(sessionId, id);
                            boolean euWantsEnabled = ae.getAllConfigs().getEnableEuRT();

                            if (euEnabled && !euWantsEnabled) {
                                boss.disableEuRtPlugin(sessionId, id);
                            } else if (!euEnabled && euWantsEnabled) {
                                boss.enableEuRtPlugin(sessionId, id);
                            }
                        }
                    }

                    break;
            }

        } catch (Exception e) {
            log.error("Failed to handle RtEnabler message: " + e, e);
        }
    }

    /**
     *  Lifecycle callbacks; nothing to do.
     */
    public void ejbCreate() { }
    public void ejbPostCreate() { }
    public void ejbActivate() { }
    public void ejbPassivate() { }

    public void ejbRemove() {
        ctx = null;
    }

    public void setMessageDrivenContext(MessageDrivenContext ctx)
        throws EJBException
    {
        this.ctx = ctx;
    }
}
