/*
 * Local interface through which callers reach RtManagerEJBImpl, created from RtManagerLocalHome or
 * via RtManagerEJBImpl.getOne. The aggregate and segmented queries return PageLists paged by the
 * given PageControl, while the url and detail lookups return every row.
 */
package com.pelrazo.hq.rt.shared;

import java.util.List;
import java.util.Map;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalObject;
import javax.ejb.FinderException;
import javax.naming.NamingException;

import org.hyperic.hq.appdef.shared.AgentNotFoundException;
import org.hyperic.hq.appdef.shared.AppdefEntityID;
import org.hyperic.hq.appdef.shared.AppdefResourceTypeValue;
import org.hyperic.hq.appdef.shared.AppdefResourceValue;
import org.hyperic.hq.authz.shared.AuthzSubjectValue;
import org.hyperic.hq.product.PluginException;
import org.hyperic.util.config.ConfigResponse;
import org.hyperic.util.pager.PageControl;
import org.hyperic.util.pager.PageList;

/**
 * Local view of the RtManager session bean, which keeps and aggregates the response time data.
 * endUser Boolean.TRUE / true means the end-user plugin, FALSE / false the service plugin.
 */
public interface RtManagerLocal extends EJBLocalObject {
    /**
     * Refused with PluginException when the entity is not a service or its type lacks the
     * requested kind of response time; otherwise the config is stored and sent to the agent.
     */
    public void enableRtPlugin(AuthzSubjectValue subject, AppdefEntityID id, ConfigResponse config,
                               Boolean endUser)
        throws PluginException, AgentNotFoundException;

    /**
     * A no-op when no collection of that kind is recorded for the service.
     */
    public void disableRtPlugin(AuthzSubjectValue subject, AppdefEntityID id, Boolean endUser)
        throws PluginException, AgentNotFoundException;

    public PageList getUrlsForID(AppdefEntityID id);

    public PageList getDetailsForID(AppdefEntityID id);

    public PageList getDetailsForID(AppdefEntityID id, String url);

    /**
     * One aggregate per entry of servers, pooling the stats of every service associated with it
     * between begin and end.
     */
    public PageList getAggPerformanceByServer(AuthzSubjectValue subject, AppdefResourceValue parent,
                                              List servers, long begin, long end, PageControl pc)
        throws CreateException, NamingException;

    public PageList getAggPerformanceByService(AuthzSubjectValue subject, List services, long begin,
                                               long end, PageControl pc)
        throws CreateException, NamingException;

    /**
     * With interval, the stats of all services are pooled into consecutive interval-wide time
     * buckets instead of one entry per service.
     */
    public PageList getAggPerformanceByService(AuthzSubjectValue subject, List services, long begin,
                                               long end, long interval, PageControl pc)
        throws CreateException, NamingException;

    public PageList getServicesPerformance(AuthzSubjectValue subject, AppdefResourceValue service,
                                           long begin, long end, PageControl pc)
        throws CreateException, FinderException, NamingException;

    public PageList getSegmentedUrlData(AppdefResourceValue app, AppdefEntityID[] serviceIds,
                                        long begin, long end, long interval, PageControl pc)
        throws CreateException, FinderException, NamingException;

    public PageList getSegmentedUrlData(AppdefResourceValue app, List services, long begin, long end,
                                        PageControl pc)
        throws CreateException, FinderException, NamingException;

    /**
     * Keyed by service type in ascending order, each value aggregating that type's stats for url
     * across the services under app.
     */
    public Map getSegmentedUrlPerformance(AuthzSubjectValue subject, AppdefResourceValue app,
                                          String url, long begin, long end, PageControl pc)
        throws CreateException, FinderException, NamingException;

    public boolean isEndUserSupported(AuthzSubjectValue subject, AppdefEntityID id)
        throws CreateException, FinderException, NamingException;

    public boolean isAnySupported(AuthzSubjectValue subject, AppdefEntityID id);

    public boolean isAnySupported(AuthzSubjectValue subject, AppdefResourceTypeValue type);

    /**
     * True only for a service with a stored collection of the given kind.
     */
    public boolean isRtEnabled(AuthzSubjectValue subject, AppdefResourceValue resource, boolean endUser)
        throws CreateException, FinderException, NamingException;

    /**
     * Changes the config of an existing collection only; it never creates one.
     */
    public void updateCollection(AuthzSubjectValue subject, AppdefEntityID id, ConfigResponse config,
                                 boolean endUser);
}
