// Stand-in for the base server's permission manager factory.
package org.hyperic.hq.authz.shared;

import org.hyperic.hq.authz.server.session.PermissionManagerImpl;
import org.jboss.standin.BeanProxy;

public class PermissionManagerFactory {
    public static PermissionManager getInstance() {
        return (PermissionManager) BeanProxy.wrap(PermissionManager.class, new PermissionManagerImpl());
    }
}
