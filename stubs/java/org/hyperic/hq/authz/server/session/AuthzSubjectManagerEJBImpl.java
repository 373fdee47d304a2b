// Stand-in for the base server's user manager; the overlord is the user with id 1.
package org.hyperic.hq.authz.server.session;

import java.util.List;

import org.hyperic.hq.authz.shared.AuthzSubjectManagerLocal;
import org.hyperic.hq.authz.shared.AuthzSubjectValue;
import org.hyperic.hq.common.SystemException;
import org.jboss.standin.BeanProxy;
import org.jboss.standin.Server;

public class AuthzSubjectManagerEJBImpl implements AuthzSubjectManagerLocal {
    public static final Integer OVERLORD_ID = new Integer(1);

    public static AuthzSubjectManagerLocal getOne() {
        return (AuthzSubjectManagerLocal) BeanProxy.wrap(AuthzSubjectManagerLocal.class,
                                                         new AuthzSubjectManagerEJBImpl());
    }

    public AuthzSubjectValue getOverlord() {
        AuthzSubject s = (AuthzSubject) Server.getSession().get(AuthzSubject.class, OVERLORD_ID);
        if (s == null) {
            throw new SystemException("The overlord user (id " + OVERLORD_ID + ") does not exist");
        }
        return s.toValue();
    }

    /** The user of that name, or null. */
    public AuthzSubjectValue findSubjectByName(String name) {
        List l = Server.getSession().createQuery("from AuthzSubject s where s.name = :n")
            .setString("n", name).list();
        return l.isEmpty() ? null : ((AuthzSubject) l.get(0)).toValue();
    }
}
