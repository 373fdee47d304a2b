/*
 * Hands out the runtime-stats and baseline DAOs through one instance, created when the class
 * loads. Each getter builds a new DAO on every call and passes this factory to it, so two calls
 * never return the same DAO object.
 */
package com.pelrazo.hq.dao;

import com.pelrazo.dao.EEDAOFactory;

import org.hyperic.hq.measurement.server.session.BaselineDAO;

public class HibernateEEDAOFactory        
    extends EEDAOFactory {
    
    /*
     *  There is no need to synchronize on singleton, as it is constructed
     *  at class load time.
     */
    private static HibernateEEDAOFactory singleton = new HibernateEEDAOFactory();

    public static HibernateEEDAOFactory getEEInstance() {
        return singleton;
    }    

    
    public BaselineDAO getBaselineDAO() {
        return new BaselineDAO(this);
    } 

    
    public RtStatErrorDAO getRtStatErrorDAO() {
        return new RtStatErrorDAO(this);
    } 

    
    public RtSvcReqDAO getRtSvcReqDAO() {
        return new RtSvcReqDAO(this);
    } 

    public RtErrorCodeDAO getRtErrorCodeDAO() {
        return new RtErrorCodeDAO(this);
    }
    
    public RtRequestStatDAO getRtRequestStatDAO() {
        return new RtRequestStatDAO(this);
    }
}
