// Stand-in for the base server's authorization boss.
package org.hyperic.hq.bizapp.server.session;

import org.hyperic.hq.auth.shared.SessionManager;
import org.hyperic.hq.auth.shared.SessionNotFoundException;
import org.hyperic.hq.auth.shared.SessionTimeoutException;
import org.hyperic.hq.authz.shared.PermissionManagerFactory;
import org.hyperic.hq.bizapp.shared.AuthzBoss;
import org.jboss.standin.BeanProxy;

public class AuthzBossEJBImpl implements AuthzBoss {
    public static AuthzBoss getOne() {
        return (AuthzBoss) BeanProxy.wrap(AuthzBoss.class, new AuthzBossEJBImpl());
    }

    public boolean hasAdminPermission(int sessionId)
        throws SessionNotFoundException, SessionTimeoutException {
        Integer id = SessionManager.getInstance().getSubject(sessionId).getId();
        return PermissionManagerFactory.getInstance().hasAdminPermission(id);
    }
}
