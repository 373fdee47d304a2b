/*
 * Stateless session bean that fronts the response-time (RT) features: most methods first turn the
 * caller's session id into an authorization subject through the shared SessionManager, then obtain
 * the RT manager with RtManagerEJBImpl.getOne() and hand the work to it. The query methods switch
 * on the entity's appdef type to gather child servers or services (always fetched with PAGE_ALL)
 * before calling an RT aggregation, so the caller's PageControl pages only the final result.
 * Entity types a method does not handle give an empty PageList or HashMap rather than an error.
 * Checked container exceptions inside those methods are rethrown as SystemException. Convenience
 * overloads supply a window from 0 to the current time and PAGE_ALL.
 */
package com.pelrazo.hq.bizapp.server.session;

import com.pelrazo.hq.rt.server.session.RtManagerEJBImpl;
import com.pelrazo.hq.rt.shared.RtManagerLocal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.CreateException;
import javax.ejb.FinderException;
import javax.ejb.RemoveException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.naming.NamingException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hyperic.hq.appdef.server.session.ServerManagerEJBImpl;
import org.hyperic.hq.appdef.server.session.ServiceManagerEJBImpl;
import org.hyperic.hq.appdef.shared.AgentNotFoundException;
import org.hyperic.hq.appdef.shared.AppdefEntityConstants;
import org.hyperic.hq.appdef.shared.AppdefEntityID;
import org.hyperic.hq.appdef.shared.AppdefEntityNotFoundException;
import org.hyperic.hq.appdef.shared.AppdefEntityValue;
import org.hyperic.hq.appdef.shared.AppdefGroupManagerLocal;
import org.hyperic.hq.appdef.shared.AppdefGroupNotFoundException;
import org.hyperic.hq.appdef.shared.AppdefGroupValue;
import org.hyperic.hq.appdef.shared.AppdefResourceTypeValue;
import org.hyperic.hq.appdef.shared.AppdefResourceValue;
import org.hyperic.hq.appdef.shared.ConfigFetchException;
import org.hyperic.hq.appdef.shared.ConfigManagerLocal;
import org.hyperic.hq.appdef.shared.ConfigManagerUtil;
import org.hyperic.hq.appdef.shared.ServerManagerLocal;
import org.hyperic.hq.appdef.shared.ServiceManagerLocal;
import org.hyperic.hq.appdef.shared.ServiceValue;
import org.hyperic.hq.auth.shared.SessionManager;
import org.hyperic.hq.auth.shared.SessionNotFoundException;
import org.hyperic.hq.auth.shared.SessionTimeoutException;
import org.hyperic.hq.authz.shared.AuthzSubjectValue;
import org.hyperic.hq.authz.shared.PermissionException;
import org.hyperic.hq.common.SystemException;
import org.hyperic.hq.product.PluginException;
import org.hyperic.util.config.ConfigResponse;
import org.hyperic.util.config.EncodingException;
import org.hyperic.util.pager.PageControl;
import org.hyperic.util.pager.PageList;

/**
 * This class controls and starts the RT data collection process.
 * 
 * @ejb:bean name="RtBoss"
 *      jndi-name="ejb/bizapp/RtBoss"
 *      local-jndi-name="LocalRtBoss"
 *      view-type="local"
 *      type="Stateless"
 * @ejb:transaction type="REQUIRED"
 */
public class RtBossEJBImpl extends org.hyperic.hq.bizapp.server.session.BizappSessionEJB
    implements SessionBean 
{
    private Log log = LogFactory.getLog(RtBossEJBImpl.class);

    /**
     * Shared session registry; every method that takes a sessionId resolves it here first, so an
     * unknown or expired session fails with SessionNotFoundException or SessionTimeoutException
     * before any RT manager work starts.
     */
    private SessionManager sessionManager = SessionManager.getInstance(); 
    /**
     * Used for the intermediate child lookups (associated servers and services, services by id) so
     * that every child reaches the aggregation, and also as the default paging for the short
     * overloads.
     */
    private final PageControl defaultPC = PageControl.PAGE_ALL;
    
    /**
     * Cached per bean instance and created lazily by getConfigMan; it stays null until one of the
     * enable methods needs configuration.
     */
    private ConfigManagerLocal configMan = null;
    public RtBossEJBImpl() {}
    /**
     * The container callbacks do nothing because the only per-instance state that needs setup,
     * configMan, is built on first use instead.
     */
    public void ejbCreate() {}
    public void ejbRemove() {}

    public void ejbActivate() {}

    public void ejbPassivate() {}

    public void setSessionContext(SessionContext ctx) {}

    /**
     * Creates the local config manager home on first call and reuses it afterwards;
     * CreateException and NamingException are wrapped in SystemException so this private helper
     * declares no checked exceptions and callers need not handle them.
     */
    private ConfigManagerLocal getConfigMan() {
        if (this.configMan == null) {
            try {
                this.configMan = ConfigManagerUtil.getLocalHome().create();
            } catch (CreateException e) {
                throw new SystemException(e);
            } catch (NamingException e) {
                throw new SystemException(e);
            }
        }
        
        return this.configMan;
    }

    /**
     * Enable the responsetime plugin for a specified Service
     * @ejb:interface-method
     */
    public void enableServiceRtPlugin(int sessionId, AppdefEntityID id)
        throws PluginException, EncodingException, CreateException, 
               FinderException, NamingException, SessionNotFoundException, 
               SessionTimeoutException, PermissionException,
               AppdefEntityNotFoundException, AgentNotFoundException, 
               ConfigFetchException
    {
        // Resolving the subject first means an invalid session aborts before the config fetch or
        // any plugin change.
        AuthzSubjectValue subject = sessionManager.getSubject(sessionId);
        RtManagerLocal rLocal = RtManagerEJBImpl.getOne();
        // The merged "responsetime" configuration for this entity is fetched before enabling, so a
        // ConfigFetchException or EncodingException stops the call before the RT manager is
        // touched.
        ConfigResponse config = 
            getConfigMan().getMergedConfigResponse(subject, 
                                                   "responsetime",
                                                   id, true);
        
        // This differs from enableEuRtPlugin only in this flag: FALSE here, TRUE there; both pass
        // the same merged configuration.
        rLocal.enableRtPlugin(subject, id, config, Boolean.FALSE);
    }

    /**
     * Disable the responsetime plugin for a specified Service
     * @ejb:interface-method
     */
    public void disableServiceRtPlugin(int sessionId, AppdefEntityID id)
        throws PluginException, RemoveException, FinderException,
               NamingException, SessionNotFoundException,
               SessionTimeoutException, CreateException, PermissionException,
               AppdefEntityNotFoundException, AgentNotFoundException
    {
        AuthzSubjectValue subject = sessionManager.getSubject(sessionId);
        RtManagerLocal rLocal = RtManagerEJBImpl.getOne();
            
        // Disabling needs no configuration; it mirrors disableEuRtPlugin except for the FALSE
        // flag.
        rLocal.disableRtPlugin(subject, id, Boolean.FALSE);
    }

    /**
     * Enable the responsetime end-user plugin for a specified Service
     * @ejb:interface-method
     */
    public void enableEuRtPlugin(int sessionId, AppdefEntityID id)
        throws PluginException, EncodingException, CreateException,
               FinderException, NamingException, SessionNotFoundException, 
               SessionTimeoutException, AppdefEntityNotFoundException,
               PermissionException, AgentNotFoundException,
               ConfigFetchException
    {
        AuthzSubjectValue subject = sessionManager.getSubject(sessionId);
        RtManagerLocal rLocal = RtManagerEJBImpl.getOne();
        // Same merged "responsetime" lookup as enableServiceRtPlugin; the end-user variant does
        // not fetch a separate configuration.
        ConfigResponse config = 
            getConfigMan().getMergedConfigResponse(subject, 
                                                   "responsetime",
                                                   id, true);
        // TRUE is the only difference from the service-level enable above.
        rLocal.enableRtPlugin(subject, id, config, Boolean.TRUE);
    }

    /**
     * Disable the responsetime end-user plugin for a specified Service
     * @ejb:interface-method
     */
    public void disableEuRtPlugin(int sessionId, AppdefEntityID id)
        throws PluginException, RemoveException, FinderException,
               NamingException, SessionNotFoundException,
               SessionTimeoutException, CreateException, PermissionException,
               AppdefEntityNotFoundException, AgentNotFoundException
    {
        AuthzSubjectValue subject = sessionManager.getSubject(sessionId);
        RtManagerLocal rLocal = RtManagerEJBImpl.getOne();

        // Mirrors disableServiceRtPlugin with the flag set to TRUE.
        rLocal.disableRtPlugin(subject, id, Boolean.TRUE);
    }

    /**
     * Get List of URLS for id
     * @ejb:interface-method
     */
    public PageList getUrlsForID(AppdefEntityID id)
        throws FinderException, CreateException, NamingException
    {
        // Takes no session id, so no subject is resolved or passed; the URL list comes straight
        // from the RT manager for the given id.
        RtManagerLocal rLocal = RtManagerEJBImpl.getOne();
        return rLocal.getUrlsForID(id);
    }

    /**
     * Get List of Measurements Derived for id
     * @ejb:interface-method
     */
    public PageList getDetailsForID(AppdefEntityID id)
        throws FinderException, CreateException, NamingException
    {
        // Like getUrlsForID this runs without a subject; the two-argument overload below narrows
        // the details to a single URL.
        RtManagerLocal rLocal = RtManagerEJBImpl.getOne();
        return rLocal.getDetailsForID(id);
    }

    /**
     * Get List of Measurements Derived for id and url
     * @ejb:interface-method
     */
    public PageList getDetailsForID(AppdefEntityID id, String url)
        throws FinderException, CreateException, NamingException
    {
        RtManagerLocal rLocal = RtManagerEJBImpl.getOne();
        return rLocal.getDetailsForID(id, url);
    }

    /**
     * Get the performance of children beneath appdefentity by child type
     *
     * @ejb:interface-method
     */
    public PageList getChildPerformanceByType(int sessionId,
                                              AppdefEntityID entityId,
                                              Integer childTypeId, 
                                              long begin, long end, 
                                              PageControl pc)

        throws SessionTimeoutException, SessionNotFoundException, 
               AppdefEntityNotFoundException, PermissionException 
    {
        AuthzSubjectValue subject = sessionManager.getSubject(sessionId);
        // Building the entity value and loading the parent resource happen outside the try, so
        // AppdefEntityNotFoundException and PermissionException from these lookups reach the
        // caller unwrapped.
        AppdefEntityValue rv = new AppdefEntityValue(entityId, subject);
        AppdefResourceValue parent = rv.getResourceValue();

        try {
            RtManagerLocal rLocal = RtManagerEJBImpl.getOne();
            // Dispatch on the parent's type decides which children are gathered; for example a
            // platform with childTypeId 3 aggregates its servers of type 3, while a service
            // ignores childTypeId entirely.
            switch (rv.getID().getType()) {
                case AppdefEntityConstants.APPDEF_TYPE_PLATFORM:
                {
                    // Servers of the requested type are fetched unpaged so the aggregation sees
                    // all of them; pc is applied only to the aggregated result.
                    List servers = rv.getAssociatedServers(childTypeId, this.defaultPC);
                    return rLocal.getAggPerformanceByServer(subject, parent, 
                                                            servers, begin, end, pc);
                }
                case AppdefEntityConstants.APPDEF_TYPE_SERVER:
                {
                    
                    // A server's children are services, filtered to childTypeId and again fetched
                    // unpaged before aggregation.
                    List services =
                        rv.getAssociatedServices(childTypeId, this.defaultPC);
                    return rLocal.getAggPerformanceByService(subject, services, 
                                                             begin, end, pc);
                }
                case AppdefEntityConstants.APPDEF_TYPE_SERVICE:
                {
                    // For a service the parent itself is measured; childTypeId, and hence the type
                    // filter, plays no part in this branch.
                    PageList servicesPerformance =
                        rLocal.getServicesPerformance(subject, parent, begin,
                                                      end, pc);
                    return servicesPerformance;
                }
                case AppdefEntityConstants.APPDEF_TYPE_APPLICATION:
                {
                    // Applications have no direct typed-child lookup here, so the service tree is
                    // flattened to ids and filtered by type in the loop below.
                    AppdefEntityID[] serviceIds =
                        rv.getFlattenedServiceIds(subject);

                    ArrayList serviceValues = new ArrayList();

                    for (int i = 0; i < serviceIds.length; i++) {
                        // Each flattened id is resolved with its own lookup, so an application
                        // with N services costs N resource fetches, and a missing or forbidden
                        // service aborts the whole call.
                        AppdefResourceValue aval =
                            new AppdefEntityValue(serviceIds[i], subject)
                                .getResourceValue();
                        // The cast assumes every flattened id resolves to a ServiceValue; any
                        // other resource type would raise ClassCastException.
                        ServiceValue svc = (ServiceValue) aval;
                        // equals compares by value, so childTypeId 7 keeps only services whose
                        // type id equals 7; when none match, an empty list is still passed to the
                        // aggregation.
                        if (svc.getServiceType().getId().equals(childTypeId))
                            serviceValues.add(aval);
                    }

                    return rLocal.getAggPerformanceByService(subject,
                                                             serviceValues,
                                                             begin, end, pc);
                }    
            }
        } catch (CreateException e) {
            throw new SystemException(e);
        } catch (FinderException e) {
            throw new SystemException(e);
        } catch (NamingException e) {
            throw new SystemException(e);
        }

        // Reached for any type the switch does not handle, such as a group, giving an empty result
        // instead of an error.
        return new PageList();
    }

    /**
     * Get the performance of all services beneath the entity
     *
     * @ejb:interface-method
     */
    public PageList getAllServicePerformance(int sessionId,
                                             AppdefEntityID entityId,
                                             long begin, long end, PageControl pc)

        throws SessionTimeoutException, SessionNotFoundException, 
               AppdefEntityNotFoundException, PermissionException,
               AppdefGroupNotFoundException
    {
        AuthzSubjectValue subject = sessionManager.getSubject(sessionId);
        // Only the subject lookup precedes the try here; the parent resource is loaded inside it,
        // alongside the manager lookups.
        AppdefEntityValue rv = new AppdefEntityValue(entityId, subject);

        try {
            // All three managers are obtained up front even though each branch uses at most two of
            // them.
            ServiceManagerLocal sLocal = ServiceManagerEJBImpl.getOne();
            ServerManagerLocal serverLocal = ServerManagerEJBImpl.getOne();
            RtManagerLocal rLocal = RtManagerEJBImpl.getOne();
            AppdefResourceValue parent = rv.getResourceValue();

            switch (rv.getID().getType()) {
                // Applications and servers share one branch: their associated servers are
                // aggregated against the parent resource.
                case AppdefEntityConstants.APPDEF_TYPE_APPLICATION:
                case AppdefEntityConstants.APPDEF_TYPE_SERVER:
                    return rLocal.getAggPerformanceByServer(subject, parent,
                                                            rv.getAssociatedServers(this.defaultPC),
                                                            begin, end, pc);
                // A service aggregates over its associated services, all fetched unpaged.
                case AppdefEntityConstants.APPDEF_TYPE_SERVICE:
                    return rLocal
                        .getAggPerformanceByService(subject,
                                                    rv.getAssociatedServices(this.defaultPC),
                                                    begin, end, pc);
                // For a group the outcome depends on the group's member type, read from its
                // resource type; groups of other member types fall through to the empty list at
                // the end.
                case AppdefEntityConstants.APPDEF_TYPE_GROUP:
                    AppdefGroupManagerLocal agmLocal = getAppdefGroupManager();
                    AppdefGroupValue groupVal =
                        agmLocal.findGroup(subject, entityId);
                    int groupType = groupVal
                                        .getAppdefResourceTypeValue()
                                        .getAppdefType();
                    switch (groupType) {
                        case AppdefEntityConstants.APPDEF_TYPE_SERVICE:
                            // Member entries are entity ids; only their numeric ids are kept so
                            // services can be loaded in one batch call.
                            List ids = groupVal.getAppdefGroupEntries();

                            PageList services = new PageList();

                            for (   Iterator i = ids.iterator();
                                    i.hasNext();    ) {
                                AppdefEntityID elem = (AppdefEntityID) i.next();
                                services.add(elem.getId());
                            }

                            // toArray with an Integer[] template yields an Integer[], which holds
                            // as long as each member's getId() returns an Integer.
                            Integer[] serviceIds = (Integer[]) services.toArray(new Integer[services
                                    .size()]);
                            // Services are loaded by id with PAGE_ALL so every member reaches the
                            // aggregation before pc is applied.
                            List serviceList = sLocal.findServicesById(subject,
                                                                       serviceIds,
                                                                       this.defaultPC);

                            return rLocal
                                .getAggPerformanceByService(subject,
                                                            serviceList, begin,
                                                            end, pc);
                        case AppdefEntityConstants.APPDEF_TYPE_SERVER:
                            // The ids and services variables are reused; in this branch services
                            // holds server values, each loaded with its own lookup per member.
                            ids = groupVal.getAppdefGroupEntries();
                            services = new PageList();

                            for (   Iterator i = ids.iterator();
                                    i.hasNext();    ) {
                                AppdefEntityID elem = (AppdefEntityID) i.next();
                                services.add(
                                    serverLocal.findServerValueById(subject,
                                                                  elem.getId())
                                );
                            }

                            // The group value itself is passed as the parent of the aggregation,
                            // unlike the service branch, which passes no parent.
                            return rLocal.getAggPerformanceByServer(subject,
                                                                    groupVal,
                                                                    services,
                                                                    begin, end,
                                                                    pc);

                    }
            }
        } catch (CreateException e) {
            throw new SystemException(e);
        } catch (NamingException e) {
            throw new SystemException(e);
        }

        // Returned for entity types the outer switch skips and for groups whose members are
        // neither services nor servers.
        return new PageList();
    }

    /**
     * Get the aggregate performance of all services beneath the entity
     * grouped by time point.
     *
     * @ejb:interface-method
     */
    public PageList getAllServicePerformance(int sessionId,
                                             AppdefEntityID entityId,
                                             long begin, long end, long interval, 
                                             PageControl pc)

        throws SessionTimeoutException, SessionNotFoundException, 
               AppdefEntityNotFoundException, PermissionException,
               AppdefGroupNotFoundException 
    {
        AuthzSubjectValue subject = sessionManager.getSubject(sessionId);
        AppdefEntityValue rv = new AppdefEntityValue(entityId, subject);

        try {
            RtManagerLocal rLocal = RtManagerEJBImpl.getOne();
            // Server, service and group entities all aggregate over their associated services in
            // time buckets of the given interval; applications and platforms get the empty list
            // below.
            switch (rv.getID().getType()) {
                case AppdefEntityConstants.APPDEF_TYPE_SERVER:
                case AppdefEntityConstants.APPDEF_TYPE_SERVICE:
                case AppdefEntityConstants.APPDEF_TYPE_GROUP:
                    return rLocal.getAggPerformanceByService(subject, rv.getAssociatedServices(this.defaultPC),
                                                            begin, end, interval, pc);
            }
        } catch (CreateException e) {
            throw new SystemException(e);
        } catch (NamingException e) {
            throw new SystemException(e);
        }

        return new PageList();
    }
    /**
     * Get per url data for all urls that the entity performs
     *
     * @ejb:interface-method
     */
    public PageList getAllUrlPerformance(int sessionId,
                                         AppdefEntityID entityId) 

        throws SessionTimeoutException, SessionNotFoundException, 
               AppdefEntityNotFoundException, PermissionException 
    {
        // Short form covering everything from 0 up to the current time, with all pages.
        return getAllUrlPerformance(sessionId, entityId, 0, System.currentTimeMillis(),
                                    this.defaultPC);
    }
    

    /**
     * Get per url data for all urls that the entity performs
     *
     * @ejb:interface-method
     */
    public PageList getAllUrlPerformance(int sessionId,
                                         AppdefEntityID entityId, long begin,
                                         long end, PageControl pc) 

        throws SessionTimeoutException, SessionNotFoundException, 
               AppdefEntityNotFoundException, PermissionException 
    {
        AuthzSubjectValue subject = sessionManager.getSubject(sessionId);
        // The entity is resolved before the type check, so a missing or forbidden entity raises an
        // exception even for types that would otherwise return an empty list.
        AppdefEntityValue rv = new AppdefEntityValue(entityId, subject);
        AppdefResourceValue service = rv.getResourceValue();

        PageList retVal = new PageList();
        // Only services carry per-URL data here; every other type returns the empty retVal.
        switch (rv.getID().getType()) {
            case AppdefEntityConstants.APPDEF_TYPE_SERVICE:
            {
                try {
                    RtManagerLocal rLocal = RtManagerEJBImpl.getOne();
                    return rLocal.getServicesPerformance(subject, service, begin, 
                                                         end, pc);
                } catch (CreateException e) {
                    throw new SystemException(e);
                } catch (FinderException e) {
                    throw new SystemException(e);
                } catch (NamingException e) {
                    throw new SystemException(e);
                }
            }
        }
        return retVal;
    }
    
    /**
     * Get the performance summary for all urls that the entire 
     * application's performance
     *
     * @ejb:interface-method
     */
    public PageList getSegmentedApplicationPerformance(int sessionId,
                                                       AppdefEntityID entityId)

        throws SessionTimeoutException, SessionNotFoundException, 
               AppdefEntityNotFoundException, PermissionException 
    {
        // These arguments (int, id, long, long, PageControl) select the five-parameter overload
        // below, not the interval variant, so only application ids produce data.
        return getSegmentedApplicationPerformance(sessionId, entityId, 0, System
            .currentTimeMillis(), this.defaultPC);
    }

    /**
     * Get the performance summary for all urls that the entire 
     * application's performance
     *
     * @ejb:interface-method
     */
    public PageList getSegmentedApplicationPerformance(int sessionId,
                                                       AppdefEntityID entityId,
                                                       long begin, long end,
                                                       long interval,
                                                       PageControl pc)

        throws SessionTimeoutException, SessionNotFoundException, 
               AppdefEntityNotFoundException, PermissionException 
    {
        
        
        AuthzSubjectValue subject = sessionManager.getSubject(sessionId);
        AppdefEntityValue rv = new AppdefEntityValue(entityId, subject);
        AppdefResourceValue app = rv.getResourceValue();
        // The RT manager is obtained before the switch, so it is fetched even for types that end
        // in the empty list.
        RtManagerLocal rLocal = RtManagerEJBImpl.getOne();
        
        switch (rv.getID().getType()) {
            case AppdefEntityConstants.APPDEF_TYPE_SERVER:
            {
                try {
                    // Collect the entity IDs of the associated services
                    
                    // Every service contributes url data; pc pages the result.
                    List services = rv.getAssociatedServices(this.defaultPC);
                    // ids[i] is filled from services.get(i), keeping the array in the same order
                    // as the associated services; a server with no services yields a zero-length
                    // array.
                    AppdefEntityID[] ids = new AppdefEntityID[services.size()];

                    for (int i = 0; i < services.size(); i++) {
                        AppdefResourceValue arv = 
                            (AppdefResourceValue)services.get(i);
                        ids[i] = arv.getEntityId();
                    }
                    
                    return rLocal.getSegmentedUrlData(app, ids, begin, end, 
                                                      interval, pc);
                } catch (CreateException e) {
                    throw new SystemException(e);
                } catch (FinderException e) {
                    throw new SystemException(e);
                } catch (NamingException e) {
                    throw new SystemException(e);
                }
            }
            // Here the flattened service ids are passed straight through, without resolving them
            // to resource values.
            case AppdefEntityConstants.APPDEF_TYPE_APPLICATION:
            {
                try {
//                  get services for that application
                    
                AppdefEntityID[] serviceIds = rv.getFlattenedServiceIds();
                
                return rLocal.getSegmentedUrlData(app, serviceIds, begin, end, 
                                                  interval, pc);
                    
                } catch (CreateException e) {
                    throw new SystemException(e);
                } catch (FinderException e) {
                    throw new SystemException(e);
                } catch (NamingException e) {
                    throw new SystemException(e);
                }
            }
        }
        
        // Any type other than server or application ends here with an empty result.
        return new PageList();
    }

    /**
     * Get the performance summary for all urls that the entire 
     * application's performance
     *
     * @ejb:interface-method
     */
    public PageList getSegmentedApplicationPerformance(int sessionId,
                                                       AppdefEntityID entityId,
                                                       long begin, long end,
                                                       PageControl pc)
        throws SessionTimeoutException, SessionNotFoundException, 
        AppdefEntityNotFoundException, PermissionException 
    {
        AuthzSubjectValue subject = sessionManager.getSubject(sessionId);
        AppdefEntityValue rv = new AppdefEntityValue(entityId, subject);
        AppdefResourceValue app = rv.getResourceValue();
        
        switch (rv.getID().getType()) {
            case AppdefEntityConstants.APPDEF_TYPE_APPLICATION:
                try {
                    // First, we need to get applications Descendants
                    RtManagerLocal rLocal = RtManagerEJBImpl.getOne();
                    // Unlike the interval overload, each flattened id is resolved to its resource
                    // value with the subject, and the list of values rather than ids goes to the
                    // RT manager.
                    AppdefEntityID[] serviceIds =
                        rv.getFlattenedServiceIds(subject);
                    ArrayList services = new ArrayList();

                    for (int i = 0; i < serviceIds.length; i++) {
                        // One lookup per service; a service the subject may not see aborts the
                        // call with PermissionException.
                        services.add(new AppdefEntityValue(serviceIds[i],
                                                           subject)
                                         .getResourceValue());
                    }

                    return rLocal.getSegmentedUrlData(app, services, begin,end,
                                                      pc);
                } catch (CreateException e) {
                    throw new SystemException(e);
                } catch (FinderException e) {
                    throw new SystemException(e);
                } catch (NamingException e) {
                    throw new SystemException(e);
                }
        }
        
        
        // Non-application entities always receive an empty list from this overload.
        return new PageList();
    }

    /**
     * Get the segmented performance of the specified url within the
     * application
     *
     * @ejb:interface-method
     */
    public Map
    getSegmentedUrlPerformance(int sessionId, AppdefEntityID entityId,
                               String url, long begin, long end, 
                               PageControl pc)

        throws SessionTimeoutException, SessionNotFoundException, 
               AppdefEntityNotFoundException, PermissionException
    {
        AuthzSubjectValue subject = sessionManager.getSubject(sessionId);
        AppdefEntityValue rv = new AppdefEntityValue(entityId, subject);
        AppdefResourceValue app = rv.getResourceValue();
        
        // Only applications are handled; any other type yields an empty HashMap rather than null.
        switch (rv.getID().getType()) {
            case AppdefEntityConstants.APPDEF_TYPE_APPLICATION:
                try {
                    RtManagerLocal rLocal = RtManagerEJBImpl.getOne();
                    return rLocal.getSegmentedUrlPerformance(subject, app, url, 
                                                             begin, end, pc);
                } catch (CreateException e) {
                    throw new SystemException(e);
                } catch (FinderException e) {
                    throw new SystemException(e);
                } catch (NamingException e) {
                    throw new SystemException(e);
                }
        }
        
        return new HashMap();
    }

    /**
     * Get the segmented performance of the specified url within the
     * application
     *
     * @ejb:interface-method
     */
    public Map 
    getSegmentedUrlPerformance(int sessionId, AppdefEntityID entityId,
                               String url)

        throws SessionTimeoutException, SessionNotFoundException, 
               AppdefEntityNotFoundException, PermissionException 
    {
        // Defaults to the range 0 to now and PAGE_ALL, delegating to the full overload above.
        return getSegmentedUrlPerformance(sessionId, entityId, url, 0, 
                                          System.currentTimeMillis(), defaultPC);
    }
    
    
    /**
     * Check to see if End-User response time is supported for the specified
     *  AppdefResource
     *
     * @ejb:interface-method
     */
    public boolean isEndUserSupported(int sessionId,
                                      AppdefEntityID entityId)
        throws SessionTimeoutException, SessionNotFoundException, 
               AppdefEntityNotFoundException, PermissionException, PluginException 
    {
        // The entity id is passed unchanged; no resource lookup happens here, unlike
        // isEndUserEnabled.
        AuthzSubjectValue subject = sessionManager.getSubject(sessionId);
        try {
            RtManagerLocal rLocal = RtManagerEJBImpl.getOne();
            return rLocal.isEndUserSupported(subject, entityId);
        } catch (CreateException e) {
            throw new SystemException(e);
        } catch (FinderException e) {
            throw new SystemException(e);
        } catch (NamingException e) {
            throw new SystemException(e);
        }
    }

    /**
     * Check to see if Service Response Time data is supported for the specified
     *  AppdefEntityID.
     *
     * @ejb:interface-method
     */
    public boolean isAnySupported(int sessionId, AppdefEntityID entityId)
        throws SessionTimeoutException, SessionNotFoundException, 
        AppdefEntityNotFoundException, PermissionException, PluginException {
        AuthzSubjectValue subject = sessionManager.getSubject(sessionId);
        // This check is delegated directly, with no local handling of checked lookup exceptions.
        RtManagerLocal rLocal = RtManagerEJBImpl.getOne();
        return rLocal.isAnySupported(subject, entityId);
    }

    /**
     * Check to see if Service Response Time data is supported for the specified
     * AppdefResourceType.
     *
     * @ejb:interface-method
     */
    public boolean isAnySupported(int sessionId, AppdefResourceTypeValue type)
        throws SessionTimeoutException, SessionNotFoundException, 
        AppdefEntityNotFoundException, PermissionException, PluginException {
        // This overload asks about a resource type rather than a single entity, so no entity is
        // resolved.
        AuthzSubjectValue subject = sessionManager.getSubject(sessionId);
        RtManagerLocal rLocal = RtManagerEJBImpl.getOne();
        return rLocal.isAnySupported(subject, type);
    }
    
    /**
     * Check to see if End-User response time is collecting for the specified
     *  AppdefResource
     *
     * @ejb:interface-method
     */
    public boolean isEndUserEnabled(int sessionId, AppdefEntityID entityId)
        throws SessionTimeoutException, SessionNotFoundException,
               AppdefEntityNotFoundException, PermissionException, 
               AgentNotFoundException, PluginException 
    {
        
        AuthzSubjectValue subject = sessionManager.getSubject(sessionId);
        AppdefEntityValue rv = new AppdefEntityValue(entityId, subject);
        // The entity is resolved to its resource value first, so a missing or forbidden entity
        // raises an exception before the RT manager is asked.
        AppdefResourceValue app = rv.getResourceValue();

        try {
            RtManagerLocal rLocal = RtManagerEJBImpl.getOne();
            // TRUE asks about end-user collection; isServiceEnabled makes the same call with
            // FALSE.
            return rLocal.isRtEnabled(subject, app, true);
        } catch (CreateException e) {
            throw new SystemException(e);
        } catch (FinderException e) {
            throw new SystemException(e);
        } catch (NamingException e) {
            throw new SystemException(e);
        }
    }

    /**
     * Check to see if Service Response Time data is collecting for the
     *  specified AppdefEntityID.
     *
     * @ejb:interface-method
     */
    public boolean isServiceEnabled(int sessionId, AppdefEntityID entityId)
        throws SessionTimeoutException, SessionNotFoundException,
               AppdefEntityNotFoundException, PermissionException, 
               AgentNotFoundException, PluginException 
    {     
        AuthzSubjectValue subject = sessionManager.getSubject(sessionId);
        AppdefEntityValue rv = new AppdefEntityValue(entityId, subject);
        AppdefResourceValue app = rv.getResourceValue();

        try {
            RtManagerLocal rLocal = RtManagerEJBImpl.getOne();
            // Same path as isEndUserEnabled but with FALSE, asking about service-level collection
            // for the resolved resource.
            return rLocal.isRtEnabled(subject, app, false);
        } catch (CreateException e) {
            throw new SystemException(e);
        } catch (FinderException e) {
            throw new SystemException(e);
        } catch (NamingException e) {
            throw new SystemException(e);
        }
    }
}
