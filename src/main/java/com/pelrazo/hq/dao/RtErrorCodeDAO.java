/*
 * Hibernate DAO for RtErrorCode rows, with typed wrappers over the base find, save and remove, a
 * create that saves at once, and a lookup by the error code value rather than by primary key.
 */
package com.pelrazo.hq.dao;

import org.hyperic.dao.DAOFactory;
import org.hyperic.hq.dao.HibernateDAO;
import org.hyperic.hq.rt.RtErrorCode;

public class RtErrorCodeDAO extends HibernateDAO {
    public RtErrorCodeDAO(DAOFactory f) {
        super(RtErrorCode.class, f);
    }

    public RtErrorCode findById(Integer id) {
        return (RtErrorCode) super.findById(id);
    }

    public void save(RtErrorCode entity) {
        super.save(entity);
    }

    public void remove(RtErrorCode entity) {
        super.remove(entity);
    }

    public RtErrorCode create(Integer err, String desc) {
        RtErrorCode e = new RtErrorCode();
        e.setCode(err);
        e.setDesc(desc);
        save(e);
        return e;
    }

    public RtErrorCode findByErrorCode(Integer code) {
        String sql = "from RtErrorCode where code=?";
        // uniqueResult gives null when no row has this code and throws if more than one does.
        return (RtErrorCode) getSession().createQuery(sql).setInteger(0, code)
                .uniqueResult();
    }
}
