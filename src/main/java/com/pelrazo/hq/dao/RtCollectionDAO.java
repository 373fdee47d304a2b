/*
 * Hibernate DAO for RtCollection rows, with typed save and remove plus a lookup by service id and
 * collection kind.
 */
package com.pelrazo.hq.dao;

import com.pelrazo.hq.rt.server.session.RtCollection;

import org.hyperic.dao.DAOFactory;
import org.hyperic.hq.dao.HibernateDAO;

public class RtCollectionDAO extends HibernateDAO {
    public RtCollectionDAO(DAOFactory f) {
        super(RtCollection.class, f);
    }

    public void save(RtCollection entity) {
        super.save(entity);
    }

    public void remove(RtCollection entity) {
        super.remove(entity);
    }

    /**
     * Null when that collection of the service is off.
     */
    public RtCollection findBySvc(Integer svcID, boolean endUser) {
        String sql = "from RtCollection where svcID=? and endUser=?";
        // uniqueResult returns null when no row matches and throws if more than one row has the
        // same service and kind.
        return (RtCollection) getSession().createQuery(sql).setInteger(0, svcID.intValue())
                .setBoolean(1, endUser).uniqueResult();
    }
}
