// Stand-in for the base server's control manager lookup.
package org.hyperic.hq.control.shared;

import org.hyperic.hq.control.server.session.ControlManagerEJBImpl;

public class ControlManagerUtil {
    public static ControlManagerLocalHome getLocalHome() {
        return new ControlManagerLocalHome() {
            public ControlManagerLocal create() {
                return ControlManagerEJBImpl.getOne();
            }
        };
    }
}
