// Stand-in for the base server's login boss: checks the user's name and password in EAM_SUBJECT.
package org.hyperic.hq.bizapp.server.session;

import java.util.List;

import javax.security.auth.login.LoginException;

import org.hyperic.hq.auth.shared.SessionManager;
import org.hyperic.hq.authz.server.session.AuthzSubject;
import org.hyperic.hq.bizapp.shared.AuthBoss;
import org.jboss.standin.BeanProxy;
import org.jboss.standin.Server;

public class AuthBossEJBImpl implements AuthBoss {
    public static AuthBoss getOne() {
        return (AuthBoss) BeanProxy.wrap(AuthBoss.class, new AuthBossEJBImpl());
    }

    public int login(String user, String password) throws LoginException {
        List l = Server.getSession().createQuery("from AuthzSubject s where s.name = :n and s.active = true")
            .setString("n", user).list();
        if (l.isEmpty() || password == null || !password.equals(((AuthzSubject) l.get(0)).getPassword())) {
            throw new LoginException("Invalid user name or password");
        }
        return SessionManager.getInstance().put(((AuthzSubject) l.get(0)).toValue());
    }
}
