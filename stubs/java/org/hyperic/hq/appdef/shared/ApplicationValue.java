// Stand-in for the base server's application value.
package org.hyperic.hq.appdef.shared;

public class ApplicationValue extends AppdefResourceValue {
    public int getAppdefType() {
        return AppdefEntityConstants.APPDEF_TYPE_APPLICATION;
    }
}
