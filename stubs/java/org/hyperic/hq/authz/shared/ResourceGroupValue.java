// Stand-in for the base server's resource group value.
package org.hyperic.hq.authz.shared;

import java.io.Serializable;

public class ResourceGroupValue implements Serializable {
    private Integer id;
    private String name;
    private boolean system;

    public ResourceGroupValue(Integer id, String name, boolean system) {
        this.id = id;
        this.name = name;
        this.system = system;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
