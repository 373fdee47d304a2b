/*
 * Local EJB view of the same baseline operations as BaselineBoss, with identical parameters but no
 * RemoteException, for callers in the same container. BaselineBossUtil.getLocalHome finds its home
 * under the JNDI name LocalBaselineBoss.
 */
package com.pelrazo.hq.bizapp.shared;

import java.util.Map;

import javax.ejb.EJBLocalObject;
import javax.ejb.RemoveException;

import org.hyperic.hq.appdef.shared.AppdefEntityID;
import org.hyperic.hq.auth.shared.SessionNotFoundException;
import org.hyperic.hq.auth.shared.SessionTimeoutException;
import org.hyperic.hq.authz.shared.PermissionException;
import org.hyperic.hq.measurement.BaselineCreationException;
import org.hyperic.hq.measurement.MeasurementNotFoundException;
import org.hyperic.hq.measurement.shared.BaselineValue;
import org.hyperic.util.pager.PageControl;

public interface BaselineBossLocal extends EJBLocalObject {
   /**
    * Four-argument form; the overload below differs only by the boolean save argument.
    */
   public BaselineValue recalculateBaseline(int sessionId, 
                                                 java.lang.Integer mid, 
                                                 long begin, 
                                                 long end)
      throws BaselineCreationException, PermissionException, SessionTimeoutException, SessionNotFoundException, MeasurementNotFoundException;

   /**
    * Returns a raw Map with no declared key or value type, and declares only the two session
    * exceptions.
    */
   public java.util.Map findBaselinesForResource(int sessionId, AppdefEntityID id)
      throws SessionTimeoutException, SessionNotFoundException;

   public BaselineValue recalculateBaseline(int sessionId, 
                                                 java.lang.Integer mid, 
                                                 long begin, 
                                                 long end, 
                                                 boolean save)
      throws BaselineCreationException, PermissionException, SessionTimeoutException, SessionNotFoundException, MeasurementNotFoundException;

   /**
    * Raw Map result; it may also fail with MeasurementNotFoundException or PermissionException.
    */
   public java.util.Map calcBaselines(int sessionId, AppdefEntityID aeid, long begin, long end)
      throws MeasurementNotFoundException, PermissionException, SessionTimeoutException, SessionNotFoundException;

   /**
    * Can surface javax.ejb.RemoveException in addition to the session and permission failures.
    */
   public void removeBaseline(int sessionId, java.lang.Integer mid)
      throws SessionTimeoutException, SessionNotFoundException, PermissionException, RemoveException;

   /**
    * The entity ids and the Integer ids arrive as two separate arrays, the same pair that
    * removeBaselines and the array form of saveBaselines take.
    */
   public void enableAutoBaselines(int sessionId, AppdefEntityID[] aeids, Integer[] mtids)
      throws SessionTimeoutException, SessionNotFoundException, PermissionException;

   public void removeBaselines(int sessionId, AppdefEntityID[] aeids, Integer[] mtids)
      throws SessionTimeoutException, SessionNotFoundException, PermissionException, RemoveException;

   /**
    * Boxed Double arguments, so null is a legal argument at the language level.
    */
   public BaselineValue saveBaseline(int sessionId, 
                                          java.lang.Integer mid, 
                                          java.lang.Double avg, 
                                          java.lang.Double min, 
                                          java.lang.Double max)
      throws BaselineCreationException, PermissionException, SessionTimeoutException, SessionNotFoundException, MeasurementNotFoundException;

   /**
    * Unlike the array overload below, this one declares no MeasurementNotFoundException.
    */
   public void saveBaselines(int sessionId, 
                                  AppdefEntityID aeid, 
                                  long begin, 
                                  long end)
      throws BaselineCreationException, PermissionException, SessionTimeoutException, SessionNotFoundException;

   public void saveBaselines(int sessionId, 
                                  AppdefEntityID[] aeids, 
                                  Integer[] mtids, 
                                  long begin, 
                                  long end)
      throws SessionTimeoutException, SessionNotFoundException, MeasurementNotFoundException, BaselineCreationException, PermissionException;

   public void saveCalcBaselines(int sessionId)
      throws BaselineCreationException, PermissionException, SessionTimeoutException, SessionNotFoundException;

   /**
    * PageControl carries the paging request; the Map comes back untyped.
    */
   public Map getCalcBaselines(int sessionId, PageControl pc)
      throws PermissionException, SessionTimeoutException, SessionNotFoundException;

   public BaselineValue findBaseline(int sessionId, java.lang.Integer mid)
      throws SessionTimeoutException, SessionNotFoundException;

   /**
    * Declares only the two session exceptions, so no permission failure is reported through this
    * signature.
    */
   public Integer[] findMetricsForBaselineCalculation(int sessionId)
      throws SessionNotFoundException, SessionTimeoutException;

}
