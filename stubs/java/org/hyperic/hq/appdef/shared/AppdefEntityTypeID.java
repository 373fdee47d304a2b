// Stand-in for the base server's inventory resource type id (appdef type and type id).
package org.hyperic.hq.appdef.shared;

public class AppdefEntityTypeID extends AppdefEntityID {
    public AppdefEntityTypeID(int type, int id) {
        super(type, id);
    }
}
