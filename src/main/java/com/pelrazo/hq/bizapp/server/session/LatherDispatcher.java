package com.pelrazo.hq.bizapp.server.session;

import com.pelrazo.hq.dao.HibernateEEDAOFactory;
import com.pelrazo.hq.dao.RtErrorCodeDAO;
import com.pelrazo.hq.dao.RtSvcReqDAO;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.hyperic.hq.bizapp.shared.lather.RtSendReport_args;
import org.hyperic.hq.product.RtStat;
import org.hyperic.hq.rt.RtRequestStat;
import org.hyperic.hq.rt.RtSvcReq;
import org.hyperic.lather.LatherContext;
import org.hyperic.lather.LatherRemoteException;
import org.hyperic.lather.LatherValue;

/**
 * Handles the enterprise lather calls agents make; the only one is the response time report.
 */
public class LatherDispatcher {
    public static final String CMD_RT_SEND_REPORT = "rtSendReport";

    private boolean destroyed = false;

    public LatherDispatcher() {}

    /**
     * An unknown method, or a call after destroy, is refused with LatherRemoteException.
     */
    public LatherValue dispatch(LatherContext ctx, String method, LatherValue arg)
        throws LatherRemoteException
    {
        if (destroyed) {
            throw new LatherRemoteException("Dispatcher has been destroyed");
        }
        if (CMD_RT_SEND_REPORT.equals(method)) {
            if (!(arg instanceof RtSendReport_args)) {
                throw new LatherRemoteException("Bad argument to '" + method + "'");
            }
            storeReport(((RtSendReport_args) arg).getStats());
            return new LatherValue();
        }
        throw new LatherRemoteException("Unknown method '" + method + "'");
    }

    /**
     * Each stat goes under its url's service request, made on first report, with its error
     * codes and their counts.
     */
    private void storeReport(List stats) {
        HibernateEEDAOFactory f = HibernateEEDAOFactory.getEEInstance();
        RtSvcReqDAO reqDAO = f.getRtSvcReqDAO();
        RtErrorCodeDAO codeDAO = f.getRtErrorCodeDAO();
        for (Iterator i = stats.iterator(); i.hasNext();) {
            RtStat rs = (RtStat) i.next();
            RtSvcReq req = reqDAO.findByUrlAndSvc(rs.getUrl(), rs.getSvcID());
            if (req == null) {
                req = reqDAO.create(rs.getUrl(), rs.getSvcID());
            }
            RtRequestStat stat = f.getRtRequestStatDAO().create(rs, req.getId());
            for (Iterator j = rs.getErrors().entrySet().iterator(); j.hasNext();) {
                Map.Entry e = (Map.Entry) j.next();
                Integer code = (Integer) e.getKey();
                if (codeDAO.findByErrorCode(code) == null) {
                    codeDAO.create(code, "Error " + code);
                }
                f.getRtStatErrorDAO().create(code, (Integer) e.getValue(), stat.getId());
            }
        }
    }

    /**
     * After destroy the dispatcher takes no more calls.
     */
    public void destroy() {
        destroyed = true;
    }
}
