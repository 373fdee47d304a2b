// Stand-in for the base server's server type value.
package org.hyperic.hq.appdef.shared;

public class ServerTypeValue extends AppdefResourceTypeValue {
    public ServerTypeValue(Integer id, String name) {
        super(AppdefEntityConstants.APPDEF_TYPE_SERVER, id, name);
    }
}
