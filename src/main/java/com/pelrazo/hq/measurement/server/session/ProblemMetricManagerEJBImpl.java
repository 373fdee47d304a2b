/*
 * Session bean that records metric problems and finds one by measurement and timestamp. Each call
 * goes through a fresh MetricProblemDAO over the default DAOFactory, so the bean itself holds no
 * state. Callers obtain it with getOne, which creates a local reference from the JNDI home cached
 * by ProblemMetricManagerUtil.
 */
package com.pelrazo.hq.measurement.server.session;

import com.pelrazo.hq.measurement.shared.ProblemMetricManagerLocal;
import com.pelrazo.hq.measurement.shared.ProblemMetricManagerUtil;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

import org.hyperic.dao.DAOFactory;
import org.hyperic.hq.common.SystemException;
import org.hyperic.hq.measurement.server.session.DerivedMeasurement;
import org.hyperic.hq.measurement.server.session.MetricProblem;
import org.hyperic.hq.measurement.server.session.MetricProblemDAO;

/**
 * Keeps the problem metrics: values found out of their baseline bounds.
 */
public class ProblemMetricManagerEJBImpl implements SessionBean {

    private MetricProblemDAO getMetricProblemDAO() {
        return new MetricProblemDAO(DAOFactory.getDAOFactory());
    }

    /**
     * dm is dereferenced for its id, so it must not be null; the DAO result is returned as is.
     */
    public MetricProblem getByIdAndTimestamp(DerivedMeasurement dm, long timestamp) {
        return getMetricProblemDAO().findByMeasurementAndTimestamp(dm.getId(), timestamp);
    }

    public void createProblem(Integer mid, long timestamp, int type, Integer additional) {
        getMetricProblemDAO().create(mid, timestamp, type, additional);
    }

    /**
     * Return the one and only session bean
     */
    public static ProblemMetricManagerLocal getOne() {
        // Naming and creation failures alike are wrapped in the unchecked SystemException.
        try {
            return ProblemMetricManagerUtil.getLocalHome().create();
        } catch(Exception e) {
            throw new SystemException(e);
        }
    }

    public void ejbCreate() throws CreateException {}
    public void ejbActivate() {}
    public void ejbPassivate() {}
    public void ejbRemove() {}
    public void setSessionContext(SessionContext ctx) {}
}
