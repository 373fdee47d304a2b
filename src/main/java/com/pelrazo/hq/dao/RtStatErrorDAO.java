/*
 * Hibernate DAO for RtStatError rows, each an error count that ties one RtErrorCode to one
 * RtRequestStat.
 */
package com.pelrazo.hq.dao;

import com.pelrazo.dao.EEDAOFactory;

import org.hibernate.ObjectNotFoundException;
import org.hyperic.dao.DAOFactory;
import org.hyperic.hq.dao.HibernateDAO;
import org.hyperic.hq.rt.RtErrorCode;
import org.hyperic.hq.rt.RtRequestStat;
import org.hyperic.hq.rt.RtStatError;

public class RtStatErrorDAO extends HibernateDAO {
    public RtStatErrorDAO(DAOFactory f) {
        super(RtStatError.class, f);
    }

    public RtStatError findById(Integer id) {
        return (RtStatError) super.findById(id);
    }

    public void save(RtStatError entity) {
        super.save(entity);
    }

    public void remove(RtStatError entity) {
        super.remove(entity);
    }

    public RtStatError create(Integer code, Integer count, Integer statPK) {
        RtStatError r = new RtStatError();
        r.setErrorCount(count);
        RtErrorCodeDAO rtErrorDAO =
            EEDAOFactory.getEEDAOFactory().getRtErrorCodeDAO();
        // The code argument is the error code value, matched through findByErrorCode, not an
        // RtErrorCode primary key. An unknown code stops the create with ObjectNotFoundException
        // before anything is saved.
        RtErrorCode errorCode = rtErrorDAO.findByErrorCode(code);
        if(errorCode == null) {
            throw new ObjectNotFoundException(code, "RtErrorCode not found: " + code);
        }
        r.setRtErrorCode(errorCode);
        RtRequestStatDAO rtStatDAO =
            EEDAOFactory.getEEDAOFactory().getRtRequestStatDAO();
        // The request stat, by contrast, is found by its primary key statPK.
        RtRequestStat requestStat = rtStatDAO.findById(statPK);
        r.setRtRequestStat(requestStat);
        save(r);
        return r;
    }
}
