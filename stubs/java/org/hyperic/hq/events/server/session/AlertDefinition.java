// Stand-in for the base server's alert definition: the resource it watches and its priority; firing it runs its actions.
package org.hyperic.hq.events.server.session;

import java.util.List;
import java.util.concurrent.Callable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hyperic.hq.events.ActionExecutionInfo;
import org.hyperic.hq.events.AlertDefinitionInterface;
import org.hyperic.hq.events.AlertInterface;
import org.jboss.standin.Server;

@Entity
@Table(name = "EAM_ALERT_DEFINITION")
public class AlertDefinition implements AlertDefinitionInterface {
    private static final Log log = LogFactory.getLog(AlertDefinition.class);

    @Id
    @GeneratedValue
    @Column(name = "id")
    private Integer id;

    @Column(name = "name")
    private String name;

    @Column(name = "appdef_type")
    private int appdefType;

    @Column(name = "appdef_id")
    private int appdefId;

    @Column(name = "priority")
    private int priority;

    public String getName() {
        return name;
    }

    public int getAppdefType() {
        return appdefType;
    }

    public int getAppdefId() {
        return appdefId;
    }

    public int getPriority() {
        return priority;
    }

    /** Fires an alert of definition id: each of its actions runs in turn; results and failures are logged. */
    public static void fire(final Integer id, final ActionExecutionInfo info) throws Exception {
        Server.inTransaction(new Callable() {
            public Object call() {
                final AlertDefinition def = (AlertDefinition) Server.getSession().get(AlertDefinition.class, id);
                AlertInterface alert = new AlertInterface() {
                    public AlertDefinitionInterface getAlertDefinitionInterface() {
                        return def;
                    }
                };
                List actions = Server.getSession()
                    .createQuery("from Action where alertDefinitionId = ? order by id")
                    .setInteger(0, id.intValue()).list();
                for (int i = 0; i < actions.size(); i++) {
                    Action a = (Action) actions.get(i);
                    try {
                        log.info("Alert " + def.getName() + ": " + a.getClassname() + ": " + a.execute(alert, info));
                    } catch (Exception e) {
                        log.error("Alert " + def.getName() + ": " + a.getClassname() + " failed", e);
                    }
                }
                return null;
            }
        });
    }
}
