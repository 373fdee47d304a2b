package com.pelrazo.hq.rt.server.session;

import com.pelrazo.dao.EEDAOFactory;
import com.pelrazo.hq.dao.RtRequestStatDAO;
import com.pelrazo.hq.dao.RtSvcReqDAO;
import com.pelrazo.hq.rt.shared.RtManagerLocal;
import com.pelrazo.hq.rt.shared.RtManagerUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

import org.hyperic.hq.appdef.shared.AppdefEntityID;
import org.hyperic.hq.appdef.shared.AppdefResourceTypeValue;
import org.hyperic.hq.appdef.shared.AppdefResourceValue;
import org.hyperic.hq.authz.shared.AuthzSubjectValue;
import org.hyperic.hq.common.SystemException;
import org.hyperic.hq.rt.RtRequestStat;
import org.hyperic.hq.rt.RtSvcReq;
import org.hyperic.util.config.ConfigResponse;
import org.hyperic.util.pager.PageControl;
import org.hyperic.util.pager.PageList;

/**
 * Keeps the response time data the agents report and answers the RT boss's questions about it.
 *
 * @ejb:bean name="RtManager"
 *      local-jndi-name="LocalRtManager"
 *      view-type="local"
 *      type="Stateless"
 * @ejb:transaction type="REQUIRED"
 */
public class RtManagerEJBImpl implements SessionBean {
    private SessionContext ctx;

    public RtManagerEJBImpl() {}

    /**
     * Lookup or creation failures are rethrown as the unchecked SystemException.
     */
    public static RtManagerLocal getOne() {
        try {
            return RtManagerUtil.getLocalHome().create();
        } catch (Exception e) {
            throw new SystemException(e);
        }
    }

    private RtSvcReqDAO getRtSvcReqDAO() {
        return EEDAOFactory.getEEDAOFactory().getRtSvcReqDAO();
    }

    private RtRequestStatDAO getRtRequestStatDAO() {
        return EEDAOFactory.getEEDAOFactory().getRtRequestStatDAO();
    }

    public void enableRtPlugin(AuthzSubjectValue subject, AppdefEntityID id,
                               ConfigResponse config, Boolean endUser) {
        throw new UnsupportedOperationException("issue 5");
    }

    public void disableRtPlugin(AuthzSubjectValue subject, AppdefEntityID id,
                                Boolean endUser) {
        throw new UnsupportedOperationException("issue 5");
    }

    /**
     * One RtSvcReqValue per url the service has reported.
     */
    public PageList getUrlsForID(AppdefEntityID id) {
        RtSvcReqDAO dao = getRtSvcReqDAO();
        PageList res = new PageList();
        for (Iterator i = dao.findBySvc(id.getId()).iterator(); i.hasNext();) {
            res.add(dao.getRtSvcReqValue((RtSvcReq) i.next()));
        }
        return res;
    }

    /**
     * Every stored statistic of every url of the service, as RtRequestStatValues.
     */
    public PageList getDetailsForID(AppdefEntityID id) {
        PageList res = new PageList();
        for (Iterator i = getRtSvcReqDAO().findBySvc(id.getId()).iterator(); i.hasNext();) {
            addStats(res, (RtSvcReq) i.next());
        }
        return res;
    }

    /**
     * The stored statistics of one url of the service; empty when the url is unknown.
     */
    public PageList getDetailsForID(AppdefEntityID id, String url) {
        PageList res = new PageList();
        RtSvcReq req = getRtSvcReqDAO().findByUrlAndSvc(url, id.getId());
        if (req != null) {
            addStats(res, req);
        }
        return res;
    }

    private void addStats(List res, RtSvcReq req) {
        RtRequestStatDAO dao = getRtRequestStatDAO();
        for (Iterator i = dao.findBySvcID(req).iterator(); i.hasNext();) {
            res.add(dao.getRtRequestStatValue((RtRequestStat) i.next()));
        }
    }

    public PageList getAggPerformanceByServer(AuthzSubjectValue subject, AppdefResourceValue parent,
                                              List servers, long begin, long end, PageControl pc) {
        throw new UnsupportedOperationException("issue 5");
    }

    public PageList getAggPerformanceByService(AuthzSubjectValue subject, List services, long begin,
                                               long end, PageControl pc) {
        throw new UnsupportedOperationException("issue 5");
    }

    public PageList getAggPerformanceByService(AuthzSubjectValue subject, List services, long begin,
                                               long end, long interval, PageControl pc) {
        throw new UnsupportedOperationException("issue 5");
    }

    public PageList getServicesPerformance(AuthzSubjectValue subject, AppdefResourceValue service,
                                           long begin, long end, PageControl pc) {
        throw new UnsupportedOperationException("issue 5");
    }

    public PageList getSegmentedUrlData(AppdefResourceValue app, AppdefEntityID[] serviceIds,
                                        long begin, long end, long interval, PageControl pc) {
        throw new UnsupportedOperationException("issue 5");
    }

    public PageList getSegmentedUrlData(AppdefResourceValue app, List services, long begin, long end,
                                        PageControl pc) {
        throw new UnsupportedOperationException("issue 5");
    }

    public Map getSegmentedUrlPerformance(AuthzSubjectValue subject, AppdefResourceValue app,
                                          String url, long begin, long end, PageControl pc) {
        throw new UnsupportedOperationException("issue 5");
    }

    public boolean isEndUserSupported(AuthzSubjectValue subject, AppdefEntityID id) {
        throw new UnsupportedOperationException("issue 5");
    }

    public boolean isAnySupported(AuthzSubjectValue subject, AppdefEntityID id) {
        throw new UnsupportedOperationException("issue 5");
    }

    public boolean isAnySupported(AuthzSubjectValue subject, AppdefResourceTypeValue type) {
        throw new UnsupportedOperationException("issue 5");
    }

    public boolean isRtEnabled(AuthzSubjectValue subject, AppdefResourceValue resource,
                               boolean endUser) {
        throw new UnsupportedOperationException("issue 5");
    }

    public void updateCollection(AuthzSubjectValue subject, AppdefEntityID id,
                                 ConfigResponse config, boolean endUser) {
        throw new UnsupportedOperationException("issue 5");
    }

    /**
     * Stateless bean with nothing to set up or release.
     */
    public void ejbCreate() {}
    public void ejbRemove() {}
    public void ejbActivate() {}
    public void ejbPassivate() {}

    public void setSessionContext(SessionContext ctx) {
        this.ctx = ctx;
    }
}
