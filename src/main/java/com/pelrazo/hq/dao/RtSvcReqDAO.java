/*
 * Hibernate DAO for RtSvcReq rows, each a URL paired with a service id, plus a converter to the
 * RtSvcReqValue transfer object.
 */
package com.pelrazo.hq.dao;

import com.pelrazo.hq.rt.shared.RtSvcReqValue;

import java.util.List;

import org.hyperic.dao.DAOFactory;
import org.hyperic.hq.dao.HibernateDAO;
import org.hyperic.hq.rt.RtSvcReq;

public class RtSvcReqDAO extends HibernateDAO {
    public RtSvcReqDAO(DAOFactory f) {
        super(RtSvcReq.class, f);
    }

    public RtSvcReq findById(Integer id) {
        return (RtSvcReq) super.findById(id);
    }

    public void save(RtSvcReq entity) {
        super.save(entity);
    }

    public void remove(RtSvcReq entity) {
        super.remove(entity);
    }

    public RtSvcReq create(String url, Integer svcID) {
        RtSvcReq r = new RtSvcReq();
        r.setSvcID(svcID);
        r.setUrl(url);
        save(r);
        return r;
    }

    public List findBySvc(Integer svcID) {
        String sql = "from RtSvcReq where svcID=?";
        return getSession().createQuery(sql).setInteger(0, svcID).list();
    }

    public RtSvcReq findByUrlAndSvc(String url, Integer svcID) {
        String sql = "from RtSvcReq where url=? and svcID=?";
        // The query binds RtSvcReq.truncateUrl(url), not the raw url. uniqueResult returns null if
        // no row matches and throws if several do.
        return (RtSvcReq) getSession().createQuery(sql)
                .setString(0, RtSvcReq.truncateUrl(url)).setInteger(1, svcID)
                .uniqueResult();
    }

    /**
     * Uses the same truncateUrl step but ignores the service, so one URL can match rows for
     * several services.
     */
    public List findByUrl(String url) {
        String sql = "from RtSvcReq where url=?";
        return getSession().createQuery(sql)
                .setString(0, RtSvcReq.truncateUrl(url)).list();
    }

    public RtSvcReqValue getRtSvcReqValue(RtSvcReq req){

       RtSvcReqValue rtSvcReqValue = new RtSvcReqValue();

       // A null url becomes an empty string in the value object.
       rtSvcReqValue.setUrl( (req.getUrl()==null)?"":req.getUrl());
       rtSvcReqValue.setSvcID(req.getSvcID());
       rtSvcReqValue.setId(req.getId());

       return rtSvcReqValue;

    }
}
