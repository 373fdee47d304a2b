/*
 * Declares the remote EJB business interface for response-time features: switching end-user and
 * service plugins on or off for an entity, checking whether they are supported or enabled, and
 * reading performance pages for services, URLs, child types and segmented applications. It extends
 * EJBObject, so every method declares RemoteException; RtBossLocal lists the same methods without
 * it. All methods except getDetailsForID and getUrlsForID take an int session ID first and declare
 * the session exceptions. Time-bounded reads take begin and end as long values, some overloads add
 * a long interval, and the paged ones end with a PageControl.
 */
package com.pelrazo.hq.bizapp.shared;

import java.rmi.RemoteException;
import java.util.Map;

import javax.ejb.CreateException;
import javax.ejb.EJBObject;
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
 * Remote component interface. Results come back as PageList, Map or boolean, and the four plugin
 * switches return nothing.
 */
public interface RtBoss
    extends EJBObject
{
   /**
    * The disable forms declare RemoveException, which neither enable form declares. The enable
    * forms instead add EncodingException and ConfigFetchException.
    */
   public void disableEuRtPlugin( int sessionID, AppdefEntityID id )
      throws PluginException, RemoveException, FinderException, 
             NamingException, SessionNotFoundException, SessionTimeoutException, 
             CreateException, PermissionException, 
             AppdefEntityNotFoundException, AgentNotFoundException, 
             RemoteException;
   /**
    * Service counterpart of disableEuRtPlugin, with the same throws list.
    */
   public void disableServiceRtPlugin( int sessionID, AppdefEntityID id )
      throws PluginException, RemoveException, FinderException, 
             NamingException, SessionNotFoundException, SessionTimeoutException, 
             CreateException, PermissionException, 
             AppdefEntityNotFoundException, AgentNotFoundException, 
             RemoteException;
   /**
    * End-user enable. Its throws list includes EncodingException and ConfigFetchException along
    * with the agent and entity lookup failures.
    */
   public void enableEuRtPlugin( int sessionID, AppdefEntityID id )
      throws PluginException, EncodingException, CreateException, FinderException, 
             NamingException, SessionNotFoundException, SessionTimeoutException, 
             AppdefEntityNotFoundException, PermissionException, 
             AgentNotFoundException, ConfigFetchException, RemoteException;
   /**
    * Service counterpart of enableEuRtPlugin, with the same exceptions in a different order.
    */
   public void enableServiceRtPlugin( int sessionID, AppdefEntityID id )
      throws PluginException, EncodingException, CreateException, FinderException, 
             NamingException, SessionNotFoundException, SessionTimeoutException, 
             PermissionException, AppdefEntityNotFoundException, 
             AgentNotFoundException, ConfigFetchException, RemoteException;
   /**
    * The getAllServicePerformance pair is the only place in this interface that declares
    * AppdefGroupNotFoundException.
    */
   public PageList getAllServicePerformance( int sessionID, AppdefEntityID id, 
                                             long begin, long end, 
                                             PageControl pc ) 
      throws SessionTimeoutException, SessionNotFoundException, 
             AppdefEntityNotFoundException, PermissionException, 
             AppdefGroupNotFoundException, RemoteException;
   /**
    * Adds a long interval after begin and end. Because all three are long, a swapped order still
    * compiles: a call with (sid, id, 0L, 1000L, 60L, pc) passes 60 as the interval only while the
    * order stays begin, end, interval.
    */
   public PageList getAllServicePerformance( int sessionID, AppdefEntityID id, 
                                             long begin, long end, long interval, 
                                             PageControl pc ) 
      throws SessionTimeoutException, SessionNotFoundException, 
             AppdefEntityNotFoundException, PermissionException, 
             AppdefGroupNotFoundException, RemoteException;
   /**
    * Takes no time range and no paging, yet still returns a PageList.
    */
   public PageList getAllUrlPerformance( int sessionID, AppdefEntityID id ) 
      throws SessionTimeoutException, SessionNotFoundException, 
             AppdefEntityNotFoundException, PermissionException, 
             RemoteException;
   /**
    * Range-and-paging form of the call above, with no interval argument.
    */
   public PageList getAllUrlPerformance( int sessionID, AppdefEntityID id, 
                                         long begin, long end, 
                                         PageControl pc ) 
      throws SessionTimeoutException, SessionNotFoundException, 
             AppdefEntityNotFoundException, PermissionException, 
             RemoteException;
   /**
    * Takes the parent entity plus a child type ID, so results are limited to children of that
    * type.
    */
   public PageList getChildPerformanceByType( int sessionID, 
                                              AppdefEntityID entityId, 
                                              Integer childTypeId, 
                                              long begin, long end, 
                                              PageControl pc) 
      throws SessionTimeoutException, SessionNotFoundException, 
             AppdefEntityNotFoundException, PermissionException, 
             RemoteException;
   /**
    * Takes no session ID and declares no session or permission exceptions. It shares its throws
    * list with getUrlsForID.
    */
   public PageList getDetailsForID( AppdefEntityID id )
      throws FinderException, CreateException, NamingException, 
             RemoteException;
   /**
    * Same result type as the single-argument form, with an extra URL argument.
    */
   public PageList getDetailsForID( AppdefEntityID eid, String url )
      throws FinderException, CreateException, NamingException, 
             RemoteException;
   /**
    * This is the bare form of three overloads. The call (sid, id, 0L, 1000L, pc) selects the
    * five-argument form, and adding a long interval before pc selects the six-argument form.
    */
   public PageList getSegmentedApplicationPerformance( int sessionID, 
                                                       AppdefEntityID id ) 
      throws SessionTimeoutException, SessionNotFoundException, 
             AppdefEntityNotFoundException, PermissionException, 
             RemoteException;
   /**
    * Range form with an interval, placed between end and the PageControl.
    */
   public PageList getSegmentedApplicationPerformance( int sessionID, 
                                                       AppdefEntityID id, 
                                                       long begin, long end, 
                                                       long interval, 
                                                       PageControl pc ) 
      throws SessionTimeoutException, SessionNotFoundException, 
             AppdefEntityNotFoundException, PermissionException, 
             RemoteException;
   /**
    * Range form without an interval.
    */
   public PageList getSegmentedApplicationPerformance( int sessionID, 
                                                       AppdefEntityID id, 
                                                       long begin, long end, 
                                                       PageControl pc ) 
      throws SessionTimeoutException, SessionNotFoundException, 
             AppdefEntityNotFoundException, PermissionException, 
             RemoteException;
   /**
    * Returns a Map rather than a PageList, selected by an entity ID and a URL string.
    */
   public Map getSegmentedUrlPerformance( int sessionID, 
                                          AppdefEntityID id, 
                                          String url ) 
      throws SessionTimeoutException, SessionNotFoundException, 
             AppdefEntityNotFoundException, PermissionException, 
             RemoteException;
   /**
    * Adds a begin/end range and paging to the URL form, yet still returns a Map.
    */
   public Map getSegmentedUrlPerformance( int sessionID, 
                                          AppdefEntityID id, 
                                          String url, 
                                          long begin, long end, 
                                          PageControl pc ) 
      throws SessionTimeoutException, SessionNotFoundException, 
             AppdefEntityNotFoundException, PermissionException, 
             RemoteException;
   /**
    * Like getDetailsForID, it takes no session and declares no session or permission exceptions.
    */
   public PageList getUrlsForID( AppdefEntityID id )
      throws FinderException, CreateException, NamingException, 
             RemoteException;
   /**
    * Overloaded on AppdefEntityID and AppdefResourceTypeValue. Both forms declare PluginException
    * and AppdefEntityNotFoundException.
    */
   public boolean isAnySupported( int sessionID, AppdefEntityID id )
      throws SessionTimeoutException, SessionNotFoundException, 
             AppdefEntityNotFoundException, PermissionException, 
             PluginException, RemoteException;
   /**
    * Type-based form, which asks about a resource type rather than one entity.
    */
   public boolean isAnySupported( int sessionID, AppdefResourceTypeValue type ) 
      throws SessionTimeoutException, SessionNotFoundException, 
             AppdefEntityNotFoundException, PermissionException, 
             PluginException, RemoteException;
   /**
    * The enabled checks declare AgentNotFoundException, while the supported checks do not.
    */
   public boolean isEndUserEnabled( int sessionID, AppdefEntityID id )
      throws SessionTimeoutException, SessionNotFoundException, 
             AppdefEntityNotFoundException, PermissionException, 
             AgentNotFoundException, PluginException, RemoteException;
   /**
    * Declares no AgentNotFoundException, unlike isEndUserEnabled.
    */
   public boolean isEndUserSupported( int sessionID, AppdefEntityID id ) 
      throws SessionTimeoutException, SessionNotFoundException, 
             AppdefEntityNotFoundException, PermissionException, 
             PluginException, RemoteException;
   /**
    * Service counterpart of isEndUserEnabled, with the same throws list.
    */
   public boolean isServiceEnabled( int sessionID, AppdefEntityID id )
      throws SessionTimeoutException, SessionNotFoundException, 
             AppdefEntityNotFoundException, PermissionException, 
             AgentNotFoundException, PluginException, RemoteException;
}
