// Stand-in for the base server's resource group value: the members' type and their entity ids.
package org.hyperic.hq.appdef.shared;

import java.util.ArrayList;
import java.util.List;

public class AppdefGroupValue extends AppdefResourceValue {
    private AppdefResourceTypeValue memberType;
    private List entries = new ArrayList();

    public int getAppdefType() {
        return AppdefEntityConstants.APPDEF_TYPE_GROUP;
    }

    public AppdefResourceTypeValue getAppdefResourceTypeValue() {
        return memberType;
    }

    public void setAppdefResourceTypeValue(AppdefResourceTypeValue memberType) {
        this.memberType = memberType;
    }

    public List getAppdefGroupEntries() {
        return entries;
    }
}
