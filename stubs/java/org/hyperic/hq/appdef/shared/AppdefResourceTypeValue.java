// Stand-in for the base server's inventory resource type value.
package org.hyperic.hq.appdef.shared;

import java.io.Serializable;

public class AppdefResourceTypeValue implements Serializable {
    private int appdefType;
    private Integer id;
    private String name;

    public AppdefResourceTypeValue(int appdefType, Integer id, String name) {
        this.appdefType = appdefType;
        this.id = id;
        this.name = name;
    }

    public int getAppdefType() {
        return appdefType;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
