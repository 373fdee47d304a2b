// Stand-in for the base server's alert action row: the action class and its encoded config.
package org.hyperic.hq.events.server.session;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hyperic.hq.events.ActionExecutionInfo;
import org.hyperic.hq.events.ActionInterface;
import org.hyperic.hq.events.AlertInterface;
import org.hyperic.util.config.ConfigResponse;

@Entity
@Table(name = "EAM_ACTION")
public class Action {
    @Id
    @GeneratedValue
    @Column(name = "id")
    private Integer id;

    @Column(name = "alert_definition_id")
    private Integer alertDefinitionId;

    @Column(name = "classname")
    private String classname;

    @Column(name = "config", length = 65535)
    private byte[] config;

    public String getClassname() {
        return classname;
    }

    /** Runs the action as the alert engine does: made by class name, configured from its stored config. */
    public String execute(AlertInterface alert, ActionExecutionInfo info) throws Exception {
        ActionInterface a = (ActionInterface) Class.forName(classname).getDeclaredConstructor().newInstance();
        a.init(ConfigResponse.decode(config));
        return a.execute(alert, info);
    }
}
