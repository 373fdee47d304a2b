// Stand-in for the base server's inventory entity id (type and id).
package org.hyperic.hq.appdef.shared;

import java.io.Serializable;

public class AppdefEntityID implements Serializable {
    private int type;
    private int id;

    public AppdefEntityID(int type, int id) {
        this.type = type;
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public int getID() {
        return id;
    }

    public Integer getId() {
        return new Integer(id);
    }

    public boolean isService() {
        return type == AppdefEntityConstants.APPDEF_TYPE_SERVICE;
    }

    public boolean equals(Object o) {
        return o instanceof AppdefEntityID && ((AppdefEntityID) o).type == type
            && ((AppdefEntityID) o).id == id;
    }

    public int hashCode() {
        return type * 31 + id;
    }

    public String toString() {
        return type + ":" + id;
    }
}
