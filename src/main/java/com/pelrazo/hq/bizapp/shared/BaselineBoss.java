/*
 * Remote EJB business interface for baseline work in which every method takes an int sessionId
 * first and declares java.rmi.RemoteException next to its checked application exceptions, as EJB
 * remote methods must. BaselineBossUtil looks up its home by JNDI name, and BaselineBossLocal
 * declares the same operations for callers inside the container.
 */
package com.pelrazo.hq.bizapp.shared;

import java.rmi.RemoteException;
import java.util.Map;

import javax.ejb.EJBObject;
import javax.ejb.RemoveException;

import org.hyperic.hq.appdef.shared.AppdefEntityID;
import org.hyperic.hq.auth.shared.SessionNotFoundException;
import org.hyperic.hq.auth.shared.SessionTimeoutException;
import org.hyperic.hq.authz.shared.PermissionException;
import org.hyperic.hq.measurement.BaselineCreationException;
import org.hyperic.hq.measurement.MeasurementNotFoundException;
import org.hyperic.hq.measurement.shared.BaselineValue;
import org.hyperic.util.pager.PageControl;

public interface BaselineBoss extends EJBObject {
   /**
    * Same parameters as the five-argument overload below except for its trailing boolean save
    * argument, so a caller that must set that flag has to use the other overload.
    */
   public BaselineValue recalculateBaseline(int sessionId, 
                                                 java.lang.Integer mid, 
                                                 long begin, 
                                                 long end)
      throws BaselineCreationException, PermissionException, SessionTimeoutException, SessionNotFoundException, MeasurementNotFoundException, java.rmi.RemoteException;

   /**
    * Returns a raw Map whose key and value types the interface does not fix, so callers cast the
    * entries; unlike the recalculation methods it declares no PermissionException.
    */
   public java.util.Map findBaselinesForResource(int sessionId, AppdefEntityID id)
      throws SessionTimeoutException, SessionNotFoundException, java.rmi.RemoteException;

   /**
    * Adds the boolean save argument to the four-argument form and declares the same five
    * application exceptions.
    */
   public BaselineValue recalculateBaseline(int sessionId, 
                                                 java.lang.Integer mid, 
                                                 long begin, 
                                                 long end, 
                                                 boolean save)
      throws BaselineCreationException, PermissionException, SessionTimeoutException, SessionNotFoundException, MeasurementNotFoundException, java.rmi.RemoteException;

   /**
    * Also returns a raw Map, but unlike findBaselinesForResource it takes a begin and end pair and
    * can fail with MeasurementNotFoundException or PermissionException.
    */
   public java.util.Map calcBaselines(int sessionId, AppdefEntityID aeid, long begin, long end)
      throws MeasurementNotFoundException, PermissionException, SessionTimeoutException, SessionNotFoundException, java.rmi.RemoteException;

   /**
    * RemoveException is the javax.ejb type, passed up to the caller unchanged by this signature.
    */
   public void removeBaseline(int sessionId, java.lang.Integer mid)
      throws SessionTimeoutException, SessionNotFoundException, PermissionException, RemoveException, java.rmi.RemoteException;

   /**
    * Takes entity ids and Integer ids as two separate arrays; removeBaselines and the array form
    * of saveBaselines take the same pair of arrays.
    */
   public void enableAutoBaselines(int sessionId, AppdefEntityID[] aeids, Integer[] mtids)
      throws SessionTimeoutException, SessionNotFoundException, PermissionException, java.rmi.RemoteException;

   public void removeBaselines(int sessionId, AppdefEntityID[] aeids, Integer[] mtids)
      throws SessionTimeoutException, SessionNotFoundException, PermissionException, RemoveException, java.rmi.RemoteException;

   /**
    * The three values are boxed Double, so the language lets a caller pass null for any of them.
    */
   public BaselineValue saveBaseline(int sessionId, 
                                          java.lang.Integer mid, 
                                          java.lang.Double avg, 
                                          java.lang.Double min, 
                                          java.lang.Double max)
      throws BaselineCreationException, PermissionException, SessionTimeoutException, SessionNotFoundException, MeasurementNotFoundException, java.rmi.RemoteException;

   /**
    * Single-entity overload, which, unlike the array overload below, declares no
    * MeasurementNotFoundException.
    */
   public void saveBaselines(int sessionId, 
                                  AppdefEntityID aeid, 
                                  long begin, 
                                  long end)
      throws BaselineCreationException, PermissionException, SessionTimeoutException, SessionNotFoundException, java.rmi.RemoteException;

   public void saveBaselines(int sessionId, 
                                  AppdefEntityID[] aeids, 
                                  Integer[] mtids, 
                                  long begin, 
                                  long end)
      throws SessionTimeoutException, SessionNotFoundException, MeasurementNotFoundException, BaselineCreationException, PermissionException, java.rmi.RemoteException;

   /**
    * Takes nothing but the session id, so any input it works on is not passed through this
    * signature.
    */
   public void saveCalcBaselines(int sessionId)
      throws BaselineCreationException, PermissionException, SessionTimeoutException, SessionNotFoundException, java.rmi.RemoteException;

   /**
    * PageControl is the paging argument; the result is again a raw Map.
    */
   public Map getCalcBaselines(int sessionId, PageControl pc)
      throws PermissionException, SessionTimeoutException, SessionNotFoundException, RemoteException;

   public BaselineValue findBaseline(int sessionId, java.lang.Integer mid)
      throws SessionTimeoutException, SessionNotFoundException, java.rmi.RemoteException;

   /**
    * Only session failures are declared, so no PermissionException reaches the caller from this
    * method.
    */
   public Integer[] findMetricsForBaselineCalculation(int sessionId)
      throws SessionNotFoundException, SessionTimeoutException, java.rmi.RemoteException;

}
