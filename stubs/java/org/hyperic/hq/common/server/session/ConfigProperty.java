// Stand-in for the base server's stored server settings (one key and value a row).
package org.hyperic.hq.common.server.session;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "EAM_CONFIG_PROPS")
public class ConfigProperty {
    @Id @GeneratedValue
    private Integer id;
    @Column(name = "prop_key")
    private String key;
    @Column(name = "prop_value", length = 4000)
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
