/*
 * Declares the local EJB interface for the response-time operations: turning end-user and service
 * plugins on or off, checking support and enabled state, and reading service, URL, child-type and
 * segmented-application performance. It extends EJBLocalObject, so callers use it within the same
 * JVM, and its methods match RtBoss without RemoteException. An int session ID leads every call
 * except getDetailsForID and getUrlsForID. Time-bounded reads take long begin and end values, some
 * add a long interval, and the paged ones end with a PageControl.
 */
package com.pelrazo.hq.bizapp.shared;

import java.util.Map;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalObject;
import javax.ejb.FinderException;
import javax.ejb.RemoveException;
import javax.naming.NamingException;

import org.hyperic.hq.appdef.shared.AgentNotFoundException;
import org.hyperic.hq.appdef.shared.AppdefEntityID;
import org.hyperic.hq.appdef.shared.AppdefEntityNotFoundException;
import org.hyperic.hq.appdef.shared.AppdefGroupNotFoundException;
import org.hyperic.hq.appdef.shared.AppdefResourceTypeValue;
import org.hyperic.hq.appdef.shared.ConfigFetchException;
import org.hyperic.hq.auth.shared.SessionNotFoundException;
import org.hyperic.hq.auth.shared.SessionTimeoutException;
import org.hyperic.hq.authz.shared.PermissionException;
import org.hyperic.hq.product.PluginException;
import org.hyperic.util.config.EncodingException;
import org.hyperic.util.pager.PageControl;
import org.hyperic.util.pager.PageList;

/**
 * Local component interface. The four plugin switches return void, the support checks return
 * boolean, and the readers return PageList or Map.
 */
public interface RtBossLocal
    extends EJBLocalObject
{
   /**
    * Declares RemoveException, which the enable calls do not. The enable calls declare
    * EncodingException and ConfigFetchException instead.
    */
   public void disableEuRtPlugin( int sessionID, AppdefEntityID id )
      throws PluginException,  RemoveException, FinderException, NamingException, 
             SessionNotFoundException, SessionTimeoutException, CreateException, 
             PermissionException, AppdefEntityNotFoundException, 
             AgentNotFoundException;
   /**
    * Service version of the call above, with identical exceptions.
    */
   public void disableServiceRtPlugin( int sessionID, AppdefEntityID id )
      throws PluginException,  RemoveException, FinderException, NamingException, 
             SessionNotFoundException, SessionTimeoutException, CreateException, 
             PermissionException, AppdefEntityNotFoundException, 
             AgentNotFoundException;
   /**
    * End-user enable. It can fail on agent lookup, entity lookup or configuration fetch, as its
    * throws list shows.
    */
   public void enableEuRtPlugin( int sessionID, AppdefEntityID id )
      throws PluginException, EncodingException, CreateException, FinderException, 
             NamingException, SessionNotFoundException, SessionTimeoutException, 
             AppdefEntityNotFoundException, PermissionException, 
             AgentNotFoundException, ConfigFetchException;
   /**
    * Service version of enableEuRtPlugin.
    */
   public void enableServiceRtPlugin( int sessionID, AppdefEntityID id )
      throws PluginException, EncodingException, CreateException, FinderException, 
             NamingException, SessionNotFoundException, SessionTimeoutException, 
             PermissionException, AppdefEntityNotFoundException, 
             AgentNotFoundException, ConfigFetchException;
   /**
    * Only this pair declares AppdefGroupNotFoundException.
    */
   public PageList getAllServicePerformance( int sessionID, AppdefEntityID id, 
                                             long begin, long end, PageControl pc ) 
      throws SessionTimeoutException, SessionNotFoundException, 
             AppdefEntityNotFoundException, PermissionException, 
             AppdefGroupNotFoundException;
   /**
    * Takes begin, end and interval as three adjacent longs, so their order is not checked by the
    * compiler.
    */
   public PageList getAllServicePerformance( int sessionID, AppdefEntityID id, 
                                             long begin, long end, long interval, 
                                             PageControl pc ) 
      throws SessionTimeoutException, SessionNotFoundException, 
             AppdefEntityNotFoundException, PermissionException, 
             AppdefGroupNotFoundException;
   /**
    * Takes no range or paging, but still returns a PageList.
    */
   public PageList getAllUrlPerformance( int sessionID, AppdefEntityID id ) 
      throws SessionTimeoutException, SessionNotFoundException, 
             AppdefEntityNotFoundException, PermissionException;
   /**
    * Range-and-paging form, with no interval argument.
    */
   public PageList getAllUrlPerformance( int sessionID, AppdefEntityID id, 
                                         long begin, long end, PageControl pc )
      throws SessionTimeoutException, SessionNotFoundException, 
             AppdefEntityNotFoundException, PermissionException;
   /**
    * Takes the parent entity and a child type ID, so results cover children of that type only.
    */
   public PageList getChildPerformanceByType( int sessionID, AppdefEntityID entityId, 
                                              Integer childTypeId, 
                                              long begin, long end, 
                                              PageControl pc ) 
      throws SessionTimeoutException, SessionNotFoundException, 
             AppdefEntityNotFoundException, PermissionException;
   /**
    * Needs no session ID and declares only FinderException, CreateException and NamingException.
    */
   public PageList getDetailsForID( AppdefEntityID id )
      throws FinderException, CreateException, NamingException;
   /**
    * Same result type as the form above, with a URL string added.
    */
   public PageList getDetailsForID( AppdefEntityID eid, String url )
      throws FinderException, CreateException, NamingException;
   /**
    * Bare form of three overloads, with no range and no paging.
    */
   public PageList getSegmentedApplicationPerformance( int sessionID, 
                                                       AppdefEntityID id ) 
      throws SessionTimeoutException, SessionNotFoundException, 
             AppdefEntityNotFoundException, PermissionException;
   /**
    * For example, (sid, id, 0L, 1000L, 60L, pc) selects this six-argument form, while dropping the
    * 60L selects the five-argument one.
    */
   public PageList getSegmentedApplicationPerformance( int sessionID, 
                                                       AppdefEntityID id,
                                                       long begin, 
                                                       long end, 
                                                       long interval, 
                                                       PageControl pc ) 
      throws SessionTimeoutException, SessionNotFoundException, 
             AppdefEntityNotFoundException, PermissionException;
   /**
    * Range form without an interval.
    */
   public PageList getSegmentedApplicationPerformance( int sessionID, 
                                                       AppdefEntityID id, 
                                                       long begin, 
                                                       long end, 
                                                       PageControl pc ) 
      throws SessionTimeoutException, SessionNotFoundException, 
             AppdefEntityNotFoundException, PermissionException;
   /**
    * Returns a Map, not a PageList, chosen by an entity ID and a URL string.
    */
   public Map getSegmentedUrlPerformance( int sessionID, 
                                          AppdefEntityID id, 
                                          String url ) 
      throws SessionTimeoutException, SessionNotFoundException, 
             AppdefEntityNotFoundException, PermissionException;
   /**
    * Adds a begin/end range and paging to the URL form, and the result is still a Map.
    */
   public Map getSegmentedUrlPerformance( int sessionID, 
                                          AppdefEntityID id, 
                                          String url, 
                                          long begin,
                                          long end, 
                                          PageControl pc ) 
      throws SessionTimeoutException, SessionNotFoundException, 
             AppdefEntityNotFoundException, PermissionException;
   /**
    * Needs no session, with the same throws list as getDetailsForID.
    */
   public PageList getUrlsForID( AppdefEntityID id )
      throws FinderException, CreateException, NamingException;
   /**
    * Entity-based form; the overload below asks about a resource type instead.
    */
   public boolean isAnySupported( int sessionID, AppdefEntityID id )
      throws SessionTimeoutException, SessionNotFoundException, 
             AppdefEntityNotFoundException, PermissionException, PluginException;
   /**
    * Both isAnySupported forms declare PluginException and AppdefEntityNotFoundException.
    */
   public boolean isAnySupported( int sessionID, AppdefResourceTypeValue type ) 
      throws SessionTimeoutException, SessionNotFoundException, 
             AppdefEntityNotFoundException, PermissionException, 
             PluginException;
   /**
    * Unlike isEndUserSupported, this declares AgentNotFoundException.
    */
   public boolean isEndUserEnabled( int sessionID, AppdefEntityID id )
      throws SessionTimeoutException, SessionNotFoundException, 
             AppdefEntityNotFoundException, PermissionException, 
             AgentNotFoundException, PluginException;
   /**
    * Has the same throws list as the isAnySupported forms.
    */
   public boolean isEndUserSupported( int sessionID, AppdefEntityID id ) 
      throws SessionTimeoutException, SessionNotFoundException, 
             AppdefEntityNotFoundException, PermissionException, 
             PluginException;
   /**
    * Service counterpart of isEndUserEnabled, also declaring AgentNotFoundException.
    */
   public boolean isServiceEnabled( int sessionID, AppdefEntityID id )
      throws SessionTimeoutException, SessionNotFoundException, 
             AppdefEntityNotFoundException, PermissionException, 
             AgentNotFoundException, PluginException;
}
