// Stand-in for the base server's registered trigger value: the trigger class and its encoded config, stored per alert definition.
package org.hyperic.hq.events.shared;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "EAM_REGISTERED_TRIGGER")
public class RegisteredTriggerValue implements Serializable {
    @Id
    @GeneratedValue
    @Column(name = "id")
    private Integer id;

    @Column(name = "classname")
    private String classname;

    @Column(name = "config", length = 65535)
    private byte[] config;

    @Column(name = "frequency")
    private long frequency;

    @Column(name = "alert_definition_id")
    private Integer alertDefinitionId;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public byte[] getConfig() {
        return config;
    }

    public void setConfig(byte[] config) {
        this.config = config;
    }

    public Integer getAlertDefinitionId() {
        return alertDefinitionId;
    }

    public void setAlertDefinitionId(Integer alertDefinitionId) {
        this.alertDefinitionId = alertDefinitionId;
    }
}
