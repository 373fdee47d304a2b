// Stand-in for the base server's role value.
package org.hyperic.hq.authz.shared;

import java.io.Serializable;

public class RoleValue implements Serializable {
    private Integer id;
    private String name;
    private String description;
    private boolean system;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean getSystem() {
        return system;
    }

    public void setSystem(boolean system) {
        this.system = system;
    }

    public String toString() {
        return name + " (" + id + ")";
    }
}
