/*
 * Stateless session bean that turns response time collection on and off per service and builds
 * aggregated views of stored request statistics. Enabling checks that the service type supports
 * the chosen kind, saves an RtCollection holding the encoded config, then asks the agent to
 * schedule it; disabling deletes the row, then unschedules. Read methods load RtRequestStat rows
 * through DAOs, fold them with aggregate into RtRequestStatValue totals per server, service, url,
 * time bucket or service type, and page the list with the default Pager.
 */
package com.pelrazo.hq.rt.server.session;

import com.pelrazo.dao.EEDAOFactory;
import com.pelrazo.hq.dao.RtRequestStatDAO;
import com.pelrazo.hq.dao.RtSvcReqDAO;
import com.pelrazo.hq.rt.shared.RtManagerLocal;
import com.pelrazo.hq.rt.shared.RtManagerUtil;

import com.pelrazo.hq.dao.RtCollectionDAO;
import com.pelrazo.hq.rt.shared.RtRequestStatValue;
import com.pelrazo.hq.rt.shared.RtSvcReqValue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.ejb.FinderException;

import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

import org.hyperic.hq.appdef.shared.AppdefEntityID;
import org.hyperic.hq.appdef.shared.AppdefEntityNotFoundException;
import org.hyperic.hq.appdef.shared.AppdefEntityValue;
import org.hyperic.hq.appdef.shared.AppdefResourceTypeValue;
import org.hyperic.hq.appdef.shared.AppdefResourceValue;
import org.hyperic.hq.appdef.shared.ServiceTypeValue;
import org.hyperic.hq.appdef.shared.ServiceValue;
import org.hyperic.hq.authz.shared.AuthzSubjectValue;
import org.hyperic.hq.common.SystemException;
import org.hyperic.hq.rt.RtRequestStat;
import org.hyperic.hq.product.PluginException;
import org.hyperic.hq.rt.RtSvcReq;
import org.hyperic.hq.rt.agent.client.RtCommandsClient;
import org.hyperic.util.config.ConfigResponse;
import org.hyperic.util.config.EncodingException;
import org.hyperic.util.pager.PageControl;
import org.hyperic.util.pager.PageList;
import org.hyperic.util.pager.Pager;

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

    /**
     * The stat and request DAOs come from the EE factory on every call, so nothing is cached in
     * the bean.
     */
    private RtSvcReqDAO getRtSvcReqDAO() {
        return EEDAOFactory.getEEDAOFactory().getRtSvcReqDAO();
    }

    private RtRequestStatDAO getRtRequestStatDAO() {
        return EEDAOFactory.getEEDAOFactory().getRtRequestStatDAO();
    }

    /**
     * endUser must not be null, since it is unboxed before any check; it picks both the capability
     * tested and the collection row used.
     */
    public void enableRtPlugin(AuthzSubjectValue subject, AppdefEntityID id,
                               ConfigResponse config, Boolean endUser)
        throws PluginException {
        ServiceTypeValue type = getServiceType(subject, id);
        // getServiceType gives null for a non-service entity, so those are refused too. Example:
        // endUser TRUE on a type whose isEuRtSupported is false throws with 'End-user response
        // time is not supported for ' and the id.
        if (type == null || !(endUser.booleanValue() ? type.isEuRtSupported()
                                                     : type.isServiceRtSupported())) {
            throw new PluginException((endUser.booleanValue() ? "End-user" : "Service") +
                                      " response time is not supported for " + id);
        }
        RtCollectionDAO dao = getRtCollectionDAO();
        // An existing row for this service and kind is reused, so enabling twice updates its
        // config rather than adding a row.
        RtCollection coll = dao.findBySvc(id.getId(), endUser.booleanValue());
        if (coll == null) {
            coll = new RtCollection();
            coll.setSvcID(id.getId());
            coll.setEndUser(endUser.booleanValue());
        }
        schedule(dao, coll, id, config);
    }

    public void disableRtPlugin(AuthzSubjectValue subject, AppdefEntityID id,
                                Boolean endUser) {
        // Nothing is removed or unscheduled when no row exists, so the agent only hears about
        // collections that were recorded as on.
        RtCollectionDAO dao = getRtCollectionDAO();
        RtCollection coll = dao.findBySvc(id.getId(), endUser.booleanValue());
        if (coll != null) {
            dao.remove(coll);
            RtCommandsClient.unschedule(id, endUser.booleanValue());
        }
    }

    /**
     * One RtSvcReqValue per url the service has reported.
     */
    public PageList getUrlsForID(AppdefEntityID id) {
        // The one request DAO both finds the rows and converts them; the PageList is not paged and
        // holds every url.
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
        // findByUrlAndSvc gives null for an unknown url, which leaves the list empty rather than
        // failing.
        RtSvcReq req = getRtSvcReqDAO().findByUrlAndSvc(url, id.getId());
        if (req != null) {
            addStats(res, req);
        }
        return res;
    }

    /**
     * Appends to the caller's list in place instead of returning a new one, so both
     * getDetailsForID overloads can share it.
     */
    private void addStats(List res, RtSvcReq req) {
        RtRequestStatDAO dao = getRtRequestStatDAO();
        for (Iterator i = dao.findBySvcID(req).iterator(); i.hasNext();) {
            res.add(dao.getRtRequestStatValue((RtRequestStat) i.next()));
        }
    }

    public PageList getAggPerformanceByServer(AuthzSubjectValue subject, AppdefResourceValue parent,
                                              List servers, long begin, long end, PageControl pc) {
        List res = new ArrayList();
        for (Iterator i = servers.iterator(); i.hasNext();) {
            AppdefResourceValue server = (AppdefResourceValue) i.next();
            List stats = new ArrayList();
            try {
                // PAGE_ALL makes every associated service count toward the server's aggregate, not
                // just one page of them.
                List services = new AppdefEntityValue(server.getEntityId(), subject)
                    .getAssociatedServices(PageControl.PAGE_ALL);
                for (Iterator j = services.iterator(); j.hasNext();) {
                    stats.addAll(findStats(((AppdefResourceValue) j.next()).getId(), begin, end));
                }
            } catch (AppdefEntityNotFoundException e) {
                // A server that cannot be resolved aborts the whole call through the unchecked
                // SystemException.
                throw new SystemException(e);
            }
            // Every server gets an entry with the server id as its id; a server with no stats
            // shows count 0 and -1 in min, max and total.
            res.add(aggregate(stats, server.getId(), null, begin, end));
        }
        // Paging happens after every server is aggregated, so pc only selects a slice of the
        // finished list.
        return Pager.getDefaultPager().seek(res, pc);
    }

    public PageList getAggPerformanceByService(AuthzSubjectValue subject, List services, long begin,
                                               long end, PageControl pc) {
        List res = new ArrayList();
        for (Iterator i = services.iterator(); i.hasNext();) {
            Integer svcID = ((AppdefResourceValue) i.next()).getId();
            res.add(aggregate(findStats(svcID, begin, end), svcID, null, begin, end));
        }
        return Pager.getDefaultPager().seek(res, pc);
    }

    public PageList getAggPerformanceByService(AuthzSubjectValue subject, List services, long begin,
                                               long end, long interval, PageControl pc) {
        // Stats of all services are pooled first, so each bucket covers the whole set of services
        // rather than one.
        List stats = new ArrayList();
        for (Iterator i = services.iterator(); i.hasNext();) {
            stats.addAll(findStats(((AppdefResourceValue) i.next()).getId(), begin, end));
        }
        return Pager.getDefaultPager().seek(buckets(stats, begin, end, interval), pc);
    }

    public PageList getServicesPerformance(AuthzSubjectValue subject, AppdefResourceValue service,
                                           long begin, long end, PageControl pc) {
        return Pager.getDefaultPager().seek(perUrl(service.getId(), begin, end), pc);
    }

    public PageList getSegmentedUrlData(AppdefResourceValue app, AppdefEntityID[] serviceIds,
                                        long begin, long end, long interval, PageControl pc) {
        List stats = new ArrayList();
        // Uses the same bucketing as the interval overload of getAggPerformanceByService, but over
        // ids given directly.
        for (int i = 0; i < serviceIds.length; i++) {
            stats.addAll(findStats(serviceIds[i].getId(), begin, end));
        }
        return Pager.getDefaultPager().seek(buckets(stats, begin, end, interval), pc);
    }

    public PageList getSegmentedUrlData(AppdefResourceValue app, List services, long begin, long end,
                                        PageControl pc) {
        List res = new ArrayList();
        for (Iterator i = services.iterator(); i.hasNext();) {
            // Per-url entries of all services are concatenated in service order before paging.
            res.addAll(perUrl(((AppdefResourceValue) i.next()).getId(), begin, end));
        }
        return Pager.getDefaultPager().seek(res, pc);
    }

    public Map getSegmentedUrlPerformance(AuthzSubjectValue subject, AppdefResourceValue app,
                                          String url, long begin, long end, PageControl pc)
        throws FinderException {
        AppdefEntityID[] ids;
        try {
            ids = new AppdefEntityValue(app.getEntityId(), subject).getFlattenedServiceIds(subject);
        } catch (AppdefEntityNotFoundException e) {
            // Only the message of the lookup failure is carried into the FinderException.
            throw new FinderException(e.getMessage());
        }
        Map byType = new TreeMap();
        for (int i = 0; i < ids.length; i++) {
            RtSvcReq req = getRtSvcReqDAO().findByUrlAndSvc(url, ids[i].getId());
            if (req == null) {
                continue;
            }
            List stats = getRtRequestStatDAO().findBySvcIDAndDate(req, new Long(begin), new Long(end));
            for (Iterator j = stats.iterator(); j.hasNext();) {
                RtRequestStat stat = (RtRequestStat) j.next();
                // Stats are grouped by svcType in a TreeMap, so the keys must be non-null and
                // mutually comparable, and the result comes out in ascending type order.
                List l = (List) byType.get(stat.getSvcType());
                if (l == null) {
                    byType.put(stat.getSvcType(), l = new ArrayList());
                }
                l.add(stat);
            }
        }
        Map res = new TreeMap();
        // A single RtSvcReqValue with only the url set is shared by every value in the result.
        RtSvcReqValue reqVal = new RtSvcReqValue();
        reqVal.setUrl(url);
        for (Iterator i = byType.entrySet().iterator(); i.hasNext();) {
            Map.Entry e = (Map.Entry) i.next();
            RtRequestStatValue v = aggregate((List) e.getValue(), null, reqVal, begin, end);
            v.setSvcType((Integer) e.getKey());
            res.put(e.getKey(), v);
        }
        return res;
    }

    public boolean isEndUserSupported(AuthzSubjectValue subject, AppdefEntityID id) {
        ServiceTypeValue type = getServiceType(subject, id);
        return type != null && type.isEuRtSupported();
    }

    public boolean isAnySupported(AuthzSubjectValue subject, AppdefEntityID id) {
        return isAnySupported(subject, getServiceType(subject, id));
    }

    public boolean isAnySupported(AuthzSubjectValue subject, AppdefResourceTypeValue type) {
        // A null type, or one of another kind, fails instanceof, so it gives false instead of a
        // cast error.
        if (!(type instanceof ServiceTypeValue)) {
            return false;
        }
        ServiceTypeValue st = (ServiceTypeValue) type;
        return st.isServiceRtSupported() || st.isEuRtSupported();
    }

    public boolean isRtEnabled(AuthzSubjectValue subject, AppdefResourceValue resource,
                               boolean endUser) {
        // Non-services short-circuit before any DAO query; a service counts as enabled when a
        // collection row of that kind exists.
        return resource.getEntityId().isService() &&
            getRtCollectionDAO().findBySvc(resource.getId(), endUser) != null;
    }

    public void updateCollection(AuthzSubjectValue subject, AppdefEntityID id,
                                 ConfigResponse config, boolean endUser) {
        RtCollectionDAO dao = getRtCollectionDAO();
        // Unlike enableRtPlugin, this neither checks support nor creates a row; a missing
        // collection is left alone.
        RtCollection coll = dao.findBySvc(id.getId(), endUser);
        if (coll != null) {
            schedule(dao, coll, id, config);
        }
    }

    private RtCollectionDAO getRtCollectionDAO() {
        return new RtCollectionDAO(EEDAOFactory.getEEDAOFactory());
    }

    /**
     * Keeps the config the collection runs with and hands the schedule to the agent.
     */
    private void schedule(RtCollectionDAO dao, RtCollection coll, AppdefEntityID id,
                          ConfigResponse config) {
        try {
            // An encoding failure aborts before the row is saved or the agent is called, leaving
            // both untouched.
            coll.setConfig(config.encode());
        } catch (EncodingException e) {
            throw new SystemException(e);
        }
        // The row is saved before the agent is told, and the agent gets the same config the row
        // now holds in encoded form.
        dao.save(coll);
        RtCommandsClient.schedule(id, coll.isEndUser(), config);
    }

    /**
     * The type of the service; null for any other entity.
     */
    private ServiceTypeValue getServiceType(AuthzSubjectValue subject, AppdefEntityID id) {
        // Checked first so that the ServiceValue cast below only ever sees a service's resource
        // value.
        if (!id.isService()) {
            return null;
        }
        try {
            return ((ServiceValue) new AppdefEntityValue(id, subject).getResourceValue())
                .getServiceType();
        } catch (AppdefEntityNotFoundException e) {
            throw new SystemException(e);
        }
    }

    private List findStats(Integer svcID, long begin, long end) {
        // Times are boxed as Long for the DAO, which decides how begin and end bound the stats.
        return getRtRequestStatDAO().findBySvcAndDate(svcID, new Long(begin), new Long(end));
    }

    /**
     * One aggregate per url of the service.
     */
    private List perUrl(Integer svcID, long begin, long end) {
        List res = new ArrayList();
        RtSvcReqDAO dao = getRtSvcReqDAO();
        for (Iterator i = dao.findBySvc(svcID).iterator(); i.hasNext();) {
            RtSvcReq req = (RtSvcReq) i.next();
            List stats = getRtRequestStatDAO().findBySvcIDAndDate(req, new Long(begin), new Long(end));
            // Each entry uses the request id as its id and carries the request's value copy.
            res.add(aggregate(stats, req.getId(), dao.getRtSvcReqValue(req), begin, end));
        }
        return res;
    }

    /**
     * One aggregate per interval from begin to end, each of the stats beginning in it.
     */
    private List buckets(List stats, long begin, long end, long interval) {
        List res = new ArrayList();
        // Bucket starts run from begin in steps of interval while below end, and the last bucket's
        // end time is cut to end. For example, begin 0, end 250 and interval 100 give buckets
        // starting at 0, 100 and 200, with the last ending at 250. interval must be positive for
        // the loop to finish, and a begin not below end gives an empty list.
        for (long t = begin; t < end; t += interval) {
            List in = new ArrayList();
            for (Iterator i = stats.iterator(); i.hasNext();) {
                RtRequestStat stat = (RtRequestStat) i.next();
                long b = stat.getBeginTime().longValue();
                // A stat falls in the bucket holding its begin time, whatever its end time; stats
                // that begin before begin are in no bucket.
                if (b >= t && b < t + interval) {
                    in.add(stat);
                }
            }
            // An empty bucket still yields an entry, with count 0 and -1 values, so the series has
            // no gaps.
            res.add(aggregate(in, null, null, t, Math.min(t + interval, end)));
        }
        return res;
    }

    /**
     * Sums count and total and takes the least min and the greatest max; a stat with count 0
     * adds nothing, and an aggregate of no samples carries -1 as the stats do.
     */
    private RtRequestStatValue aggregate(List stats, Integer id, RtSvcReqValue req,
                                         long begin, long end) {
        int count = 0;
        double total = 0, min = -1, max = -1;
        for (Iterator i = stats.iterator(); i.hasNext();) {
            RtRequestStat stat = (RtRequestStat) i.next();
            // Zero-count stats are skipped so their min and max cannot affect the result.
            if (stat.getCount().intValue() == 0) {
                continue;
            }
            double smin = stat.getMin().doubleValue();
            double smax = stat.getMax().doubleValue();
            // count 0 marks the first stat that counts, whose min and max replace the -1 starting
            // values. Example: stats (count 2, min 5, max 9, total 14) and (count 1, min 3, max 4,
            // total 3) give count 3, min 3, max 9, total 17.
            min = (count == 0 || smin < min) ? smin : min;
            max = (count == 0 || smax > max) ? smax : max;
            count += stat.getCount().intValue();
            total += stat.getTotal().doubleValue();
        }
        RtRequestStatValue v = new RtRequestStatValue();
        v.setId(id);
        v.setRtSvcReq(req);
        v.setBeginTime(new Long(begin));
        v.setEndTime(new Long(end));
        v.setCount(new Integer(count));
        v.setMin(new Double(min));
        v.setMax(new Double(max));
        // With no samples total is -1 like min and max; otherwise it is the plain sum.
        v.setTotal(new Double(count == 0 ? -1 : total));
        return v;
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
