// Stand-in for the base server's platform type value.
package org.hyperic.hq.appdef.shared;

public class PlatformTypeValue extends AppdefResourceTypeValue {
    public PlatformTypeValue(String name) {
        super(AppdefEntityConstants.APPDEF_TYPE_PLATFORM, null, name);
    }
}
