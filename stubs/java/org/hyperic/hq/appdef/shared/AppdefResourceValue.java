// Stand-in for the base server's inventory resource value.
package org.hyperic.hq.appdef.shared;

import java.io.Serializable;

public abstract class AppdefResourceValue implements Serializable {
    private Integer id;
    private String name;

    public abstract int getAppdefType();

    public AppdefEntityID getEntityId() {
        return new AppdefEntityID(getAppdefType(), id.intValue());
    }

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

    public String toString() {
        return name + " (" + getEntityId() + ")";
    }
}
