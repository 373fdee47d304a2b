/*
 * Hibernate DAO for RtRequestStat rows, each a timed window of request statistics linked to one
 * RtSvcReq. create turns an RtStat into a saved row and resolves its RtSvcReq by primary key
 * through the EE DAO factory. The finders select rows for one request or for a service id whose
 * span overlaps a begin and end window. getRtRequestStatValue copies a row into a value object and
 * converts its RtSvcReq through RtSvcReqDAO.
 */
package com.pelrazo.hq.dao;

import com.pelrazo.dao.EEDAOFactory;
import com.pelrazo.hq.rt.shared.RtRequestStatValue;

import java.util.List;

import org.hyperic.dao.DAOFactory;
import org.hyperic.hq.dao.HibernateDAO;
import org.hyperic.hq.product.RtStat;
import org.hyperic.hq.rt.RtRequestStat;
import org.hyperic.hq.rt.RtSvcReq;

public class RtRequestStatDAO extends HibernateDAO {

    public RtRequestStatDAO(DAOFactory f) {
        super(RtRequestStat.class, f);
    }

    public RtRequestStat findById(Integer id) {
        return (RtRequestStat) super.findById(id);
    }

    public void save(RtRequestStat entity) {
        super.save(entity);
    }

    public void remove(RtRequestStat entity) {
        super.remove(entity);
    }

    public RtRequestStat create(RtStat rs, Integer rtspk) {
        RtRequestStat r = new RtRequestStat();
        // With no samples there is no meaningful min, max or total, so all three are stored as -1.
        // For example, an RtStat with count 0 is saved as min -1, max -1, total -1, count 0,
        // whatever its own min holds.
        if(rs.getCount() == 0) {
            r.setMin(new Double(-1));
            r.setMax(new Double(-1));
            r.setTotal(new Double(-1));
        } else {
            r.setMin(new Double(rs.getMin()));
            r.setMax(new Double(rs.getMax()));
            r.setTotal(new Double(rs.getTotal()));
        }
        r.setCount(new Integer(rs.getCount()));
        r.setBeginTime(new Long(rs.getBegin()));
        r.setEndTime(new Long(rs.getEnd()));
        r.setSvcType(new Integer(rs.getSvcType()));
        // The service request is looked up by the rtspk primary key, not created here.
        RtSvcReq req =
            EEDAOFactory.getEEDAOFactory().getRtSvcReqDAO().findById(rtspk);
        r.setRtSvcReq(req);
        save(r);
        return r;
    }

    public List findBySvcID(RtSvcReq req) {
        String sql = "from RtRequestStat where rtSvcReq.id=?";
        return getSession().createQuery(sql).setInteger(0, req.getId()).list();
    }

    /**
     * The window is bound as endTime > begin and beginTime < end, so a stat matches if its span
     * overlaps the window. Example: window 100 to 200; stats from 50 to 250 and from 120 to 180
     * match, one from 210 to 250 does not.
     */
    public List findBySvcIDDateType(RtSvcReq req, Long begin, Long end,
                                    Integer type) {
        String sql = "from RtRequestStat where rtSvcReq.id=? and "
                + " endTime>? and beginTime<? and svcType=?";
        return getSession().createQuery(sql).setInteger(0, req.getId())
                .setLong(1, begin.longValue()).setLong(2, end.longValue())
                .setLong(3, type.intValue()).list();
    }

    /**
     * Uses the same overlap window as findBySvcIDDateType, without the service type filter.
     */
    public List findBySvcIDAndDate(RtSvcReq req, Long begin, Long end) {
        String sql = "from RtRequestStat where rtSvcReq.id=? "
                + "and  endTime>? and beginTime<?";
        return getSession().createQuery(sql).setInteger(0, req.getId())
                .setLong(1, begin.longValue()).setLong(2, end.longValue())
                .list();
    }

    /**
     * Unlike the two finders above, this one filters on the service id of the linked RtSvcReq, so
     * it covers every request of that service; join fetch loads each RtSvcReq together with its
     * stat in the same query.
     */
    public List findBySvcAndDate(Integer svcID, Long begin, Long end) {
        String sql = "from RtRequestStat r join fetch r.rtSvcReq rt "+
        " where rt.svcID=? and  r.endTime>? and r.beginTime<?";
        return getSession().createQuery(sql).setInteger(0, svcID.intValue())
                .setLong(1, begin.longValue()).setLong(2, end.longValue())
                .list();
    }
    
    public RtRequestStatValue getRtRequestStatValue(RtRequestStat stat){
        RtRequestStatValue rtRequestStatValue = new RtRequestStatValue();
        rtRequestStatValue.setRtStatErrors(stat.getRtStatErrors());
        rtRequestStatValue.setMin(stat.getMin());
        rtRequestStatValue.setMax(stat.getMax());
        rtRequestStatValue.setTotal(stat.getTotal());
        rtRequestStatValue.setCount(stat.getCount());
        rtRequestStatValue.setBeginTime(stat.getBeginTime());
        rtRequestStatValue.setEndTime(stat.getEndTime());
        rtRequestStatValue.setSvcType(stat.getSvcType());
        rtRequestStatValue.setId(stat.getId());
        // A stat with no linked request gives a value with a null RtSvcReq instead of failing.
        if(stat.getRtSvcReq() != null) {
            RtSvcReqDAO dao = EEDAOFactory.getEEDAOFactory().getRtSvcReqDAO();
            rtRequestStatValue.setRtSvcReq(dao.getRtSvcReqValue(stat.getRtSvcReq()));
        } else {
            rtRequestStatValue.setRtSvcReq(null);
        }
        return rtRequestStatValue;
    }
}
