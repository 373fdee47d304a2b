// Stand-in for the base server's inventory type constants.
package org.hyperic.hq.appdef.shared;

public class AppdefEntityConstants {
    public static final int APPDEF_TYPE_PLATFORM    = 1;
    public static final int APPDEF_TYPE_SERVER      = 2;
    public static final int APPDEF_TYPE_SERVICE     = 3;
    public static final int APPDEF_TYPE_APPLICATION = 4;
    public static final int APPDEF_TYPE_GROUP       = 5;
}
