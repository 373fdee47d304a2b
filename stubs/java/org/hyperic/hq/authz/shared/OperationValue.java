// Stand-in for the base server's permission operation value (named operation on a resource type).
package org.hyperic.hq.authz.shared;

import java.io.Serializable;

public class OperationValue implements Serializable {
    private Integer id;
    private String name;
    private String resourceType;

    public OperationValue(Integer id, String name, String resourceType) {
        this.id = id;
        this.name = name;
        this.resourceType = resourceType;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getResourceType() {
        return resourceType;
    }

    public String toString() {
        return name;
    }
}
