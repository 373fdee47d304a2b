package com.pelrazo.hq.bizapp.server.session;

import com.pelrazo.hq.bizapp.shared.ProblemBossLocal;
import com.pelrazo.hq.bizapp.shared.ProblemBossUtil;
import com.pelrazo.hq.measurement.server.session.OOBAnalyzerWrapper;

import java.util.List;
import java.util.Map;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hyperic.hq.appdef.shared.AppdefEntityID;
import org.hyperic.hq.appdef.shared.AppdefEntityTypeID;
import org.hyperic.hq.common.SystemException;
import org.hyperic.hq.measurement.server.session.DataManagerEJBImpl;
import org.hyperic.util.pager.PageControl;

/**
 * The Boss bean for problem metrics. At startup it hands the out-of-bounds
 * analyzer to the data path, so every stored metric value is checked against
 * its baseline. The problem queries are not provided by this bean.
 */
public class ProblemBossEJBImpl implements SessionBean {
    private final Log _log = LogFactory.getLog(ProblemBossEJBImpl.class);

    private static final String NOT_PROVIDED = " is not provided by this problem boss";

    /**
     * Start up the ProblemBoss
     */
    public void startup() {
        DataManagerEJBImpl.setAnalyzer(new OOBAnalyzerWrapper());
        _log.info("Out-of-bounds metric analyzer started");
    }

    public Map findAGMetricsByType(int sessionID, AppdefEntityID[] ids,
                                   AppdefEntityTypeID ctype, long begin, String mtype,
                                   long end, long interval, boolean ascending) {
        throw new UnsupportedOperationException("findAGMetricsByType" + NOT_PROVIDED);
    }

    public Map findAGPlatformMetricsByType(int sessionID, AppdefEntityTypeID ctype,
                                           long begin, long end, boolean ascending) {
        throw new UnsupportedOperationException("findAGPlatformMetricsByType" + NOT_PROVIDED);
    }

    public Map findMetrics(int sessionId, AppdefEntityID id, long begin, long end,
                           PageControl pc) {
        throw new UnsupportedOperationException("findMetrics" + NOT_PROVIDED);
    }

    public Map findMetrics(int sessionId, AppdefEntityID id, List measurements,
                           long begin, long end) {
        throw new UnsupportedOperationException("findMetrics" + NOT_PROVIDED);
    }

    public Map findMetrics(int sessionID, AppdefEntityID[] ids, long begin, String mtype,
                           long end, long interval, boolean ascending) {
        throw new UnsupportedOperationException("findMetrics" + NOT_PROVIDED);
    }

    public List findProblemMetrics(int sessionID, AppdefEntityID id,
                                   AppdefEntityTypeID entityType, long begin, long end,
                                   boolean ascending) {
        throw new UnsupportedOperationException("findProblemMetrics" + NOT_PROVIDED);
    }

    public List findProblemMetrics(int sessionID, AppdefEntityID rid, AppdefEntityID[] ids,
                                   AppdefEntityTypeID[] types, long begin, long end,
                                   boolean ascending) {
        throw new UnsupportedOperationException("findProblemMetrics" + NOT_PROVIDED);
    }

    public List findProblemMetrics(int sessionID, AppdefEntityID rid, AppdefEntityID[] ids,
                                   AppdefEntityTypeID[] types, AppdefEntityID[] smts,
                                   long begin, long end, boolean ascending) {
        throw new UnsupportedOperationException("findProblemMetrics" + NOT_PROVIDED);
    }

    public List findProblemResources(String user, long begin, long end, PageControl pc) {
        throw new UnsupportedOperationException("findProblemResources" + NOT_PROVIDED);
    }

    public List findProblemResources(int sessionID, long begin, long end, PageControl pc) {
        throw new UnsupportedOperationException("findProblemResources" + NOT_PROVIDED);
    }

    /**
     * Return the one and only session bean
     */
    public static ProblemBossLocal getOne() {
        try {
            return ProblemBossUtil.getLocalHome().create();
        } catch(Exception e) {
            throw new SystemException(e);
        }
    }

    public void ejbCreate() throws CreateException {}
    public void ejbPostCreate() {}
    public void ejbActivate() {}
    public void ejbPassivate() {}
    public void ejbRemove() {}
    public void setSessionContext(SessionContext ctx) {}
}
