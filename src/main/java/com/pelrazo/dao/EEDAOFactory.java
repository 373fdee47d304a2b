package com.pelrazo.dao;

import com.pelrazo.hq.dao.HibernateEEDAOFactory;
import com.pelrazo.hq.dao.RtErrorCodeDAO;
import com.pelrazo.hq.dao.RtRequestStatDAO;
import com.pelrazo.hq.dao.RtSvcReqDAO;

import org.hyperic.dao.DAOFactory;

/**
 * The factory of the enterprise DAOs; the Hibernate one is the only kind.
 */
public abstract class EEDAOFactory extends DAOFactory {
    public static EEDAOFactory getEEDAOFactory() {
        return HibernateEEDAOFactory.getEEInstance();
    }

    public abstract RtSvcReqDAO getRtSvcReqDAO();

    public abstract RtErrorCodeDAO getRtErrorCodeDAO();

    public abstract RtRequestStatDAO getRtRequestStatDAO();
}
