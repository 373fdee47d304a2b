// Stand-in for the base server's stored entity configurations: one row per option of one config type.
package org.hyperic.hq.appdef.server.session;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "EAM_CONFIG_RESPONSE")
public class ConfigProp {
    @Id @GeneratedValue
    private Integer id;
    @Column(name = "appdef_type")
    private int appdefType;
    @Column(name = "appdef_id")
    private int appdefId;
    @Column(name = "config_type")
    private String configType;
    @Column(name = "prop_key")
    private String key;
    @Column(name = "prop_value", length = 4000)
    private String value;

    public ConfigProp() {
    }

    public ConfigProp(int appdefType, int appdefId, String configType, String key, String value) {
        this.appdefType = appdefType;
        this.appdefId = appdefId;
        this.configType = configType;
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
