// Stand-in for the base server's missing-platform error.
package org.hyperic.hq.appdef.shared;

public class PlatformNotFoundException extends AppdefEntityNotFoundException {
    public PlatformNotFoundException(String msg) {
        super(msg);
    }
}
