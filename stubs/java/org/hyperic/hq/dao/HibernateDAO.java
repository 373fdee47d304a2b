// Stand-in for the base server's Hibernate DAO base: works on the session of the running transaction.
package org.hyperic.hq.dao;

import org.hibernate.Session;
import org.hyperic.dao.DAOFactory;
import org.jboss.standin.Server;

public abstract class HibernateDAO {
    private final Class persistentClass;
    private final DAOFactory daoFactory;

    protected HibernateDAO(Class persistentClass, DAOFactory f) {
        this.persistentClass = persistentClass;
        this.daoFactory = f;
    }

    protected Object findById(Integer id) {
        return getSession().get(persistentClass, id);
    }

    protected void save(Object entity) {
        getSession().saveOrUpdate(entity);
    }

    protected void remove(Object entity) {
        getSession().delete(entity);
    }

    protected Session getSession() {
        return Server.getSession();
    }
}
