package com.pelrazo.hq.bizapp.server.session;

import com.pelrazo.hq.bizapp.shared.ProblemBossLocal;
import com.pelrazo.hq.bizapp.shared.ProblemBossUtil;
import com.pelrazo.hq.measurement.server.session.OOBAnalyzerWrapper;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hyperic.hq.common.SystemException;
import org.hyperic.hq.measurement.server.session.DataManagerEJBImpl;

/**
 * The Boss bean for problem metrics. At startup it hands the out-of-bounds
 * analyzer to the data path, so every stored metric value is checked against
 * its baseline. Only startup is served.
 */
public class ProblemBossEJBImpl implements SessionBean {
    private final Log _log = LogFactory.getLog(ProblemBossEJBImpl.class);

    /**
     * Start up the ProblemBoss
     */
    public void startup() {
        DataManagerEJBImpl.setAnalyzer(new OOBAnalyzerWrapper());
        _log.info("Out-of-bounds metric analyzer started");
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
    public void ejbActivate() {}
    public void ejbPassivate() {}
    public void ejbRemove() {}
    public void setSessionContext(SessionContext ctx) {}
}
