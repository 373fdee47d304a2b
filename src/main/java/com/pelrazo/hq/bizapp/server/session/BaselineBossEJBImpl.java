package com.pelrazo.hq.bizapp.server.session;

import com.pelrazo.hq.measurement.shared.BaselineManagerLocal;
import com.pelrazo.hq.measurement.shared.BaselineManagerUtil;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.RemoveException;
import javax.ejb.SessionBean;
import javax.naming.NamingException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hyperic.hq.appdef.shared.AppdefEntityID;
import org.hyperic.hq.auth.shared.SessionManager;
import org.hyperic.hq.auth.shared.SessionNotFoundException;
import org.hyperic.hq.auth.shared.SessionTimeoutException;
import org.hyperic.hq.authz.shared.AuthzSubjectValue;
import org.hyperic.hq.authz.shared.PermissionException;
import org.hyperic.hq.common.SystemException;
import org.hyperic.hq.measurement.BaselineCreationException;
import org.hyperic.hq.measurement.MeasurementNotFoundException;
import org.hyperic.hq.measurement.data.DataNotAvailableException;
import org.hyperic.hq.measurement.server.session.DerivedMeasurement;
import org.hyperic.hq.measurement.shared.BaselineValue;
import org.hyperic.hq.measurement.shared.DataManagerLocal;
import org.hyperic.util.pager.PageControl;

/**
 * The Boss bean for Measurement Baselining
 */
public class BaselineBossEJBImpl
                    extends BizappSessionEJB
                    implements SessionBean  
{
    protected Log log = 
        LogFactory.getLog(BaselineBossEJBImpl.class.getName());
    private SessionManager manager = SessionManager.getInstance();

    /**
     * Holds the last calcBaselines result for each session id. Each calcBaselines call replaces
     * the entry, and no method here removes it.
     */
    private Hashtable sessionBaselines = new Hashtable();

    private BaselineManagerLocal baselineMan = null;
    /**
     * The manager is created once per bean instance and then reused. Lookup and create failures
     * are rethrown as unchecked SystemException.
     */
    private BaselineManagerLocal getBaselineMan() {
        try {
            if (baselineMan == null)
                baselineMan = BaselineManagerUtil.getLocalHome().create();
            return baselineMan;
        } catch(CreateException e) {
            throw new SystemException(e);
        } catch(NamingException e) {
            throw new SystemException(e);
        }
    }

    /**
     * Calculate Baseline - Creates a baseline value based on the data set.
     */
    private BaselineValue calcBaseline(DataManagerLocal dataMan, Integer mid, 
                                       boolean userEntered, 
                                       long startDate, long endDate)
        throws DataNotAvailableException
    {
        // The data array needs at least three elements, read as [0] min, [1] mean and [2] max. A
        // shorter array throws ArrayIndexOutOfBoundsException. For example, {2.0, 5.0, 9.0} gives
        // min 2, mean 5 and max 9.
        double [] data = dataMan.getBaselineData(mid, startDate, endDate);

        BaselineValue val = new BaselineValue();
        val.setMeasurementId(mid);
        // The compute time is the moment of calculation, not the end of the data range.
        val.setComputeTime(System.currentTimeMillis());
        val.setUserEntered(userEntered);
        val.setMean(new Double(data[1]));
        val.setMinExpectedValue(new Double(data[0]));
        val.setMaxExpectedValue(new Double(data[2]));
                
        return val;
    }
    
    /**
     * Save Baseline - Currently this will assume that every version of
     * the baseline needs to be saved.
     *
     */
    public BaselineValue saveBaseline(int sessionId, Integer metricId, 
                                        Double mean, Double minExpectedValue,     
                                        Double maxExpectedValue)
        throws BaselineCreationException, PermissionException, 
               SessionTimeoutException, SessionNotFoundException,
               MeasurementNotFoundException 
    {
        AuthzSubjectValue subject = manager.getSubject(sessionId);
                
        BaselineValue bval = new BaselineValue();
        bval.setMeasurementId(metricId);
        bval.setComputeTime(System.currentTimeMillis());
        bval.setUserEntered(true);
        bval.setMean(mean);
        bval.setMinExpectedValue(minExpectedValue);
        bval.setMaxExpectedValue(maxExpectedValue);
        
        return getBaselineMan().saveBaseline(subject, bval);
    }
    
    /**
     * Recalculate Baseline - this will recalculate a baseline with the 
     * specified start and end date.
     *
     */
    public BaselineValue recalculateBaseline(int sessionId, 
                                             Integer metricId, 
                                             long startDate, long endDate)
        throws BaselineCreationException, PermissionException, 
               SessionTimeoutException, SessionNotFoundException,
               MeasurementNotFoundException 
    {
        // This overload always saves the recalculated baseline.
        return recalculateBaseline(sessionId, metricId, startDate, endDate, 
                                   true);
    }
    
    /**
     * Recalculate Baseline - this will recalculate a baseline with the 
     * specified start and end date. This method also accepts a boolean
     * which says if the recalculated baseline should be saved or not.
     *
     */
    public BaselineValue recalculateBaseline(int sessionId, 
                                             Integer metricId, 
                                             long startDate, long endDate,
                                             boolean save)
        throws BaselineCreationException, PermissionException, 
               SessionTimeoutException, SessionNotFoundException,
               MeasurementNotFoundException 
    {
        AuthzSubjectValue subject = manager.getSubject(sessionId);
                
        BaselineValue bval;
        try {
            // Recalculated baselines are also marked user-entered. The DataNotAvailableException
            // cause is not chained into the new exception.
            bval = calcBaseline(getDataMan(), metricId, true, 
                                startDate, endDate);
        } catch (DataNotAvailableException e) {
            throw new BaselineCreationException("Caught DataNotAvailable "+
                        "exception fetching data for baseline calculation."+
                        "DMID:" + metricId);
        }
        
        if(save) {
            bval = getBaselineMan().saveBaseline(subject, bval);
        }
        
        return bval;
    }

    /**
     * Find a baseline by Measurement Id.
     * @ejb:interface-method
     */
    public BaselineValue findBaseline(int sessionId, Integer mid) 
        throws SessionTimeoutException, SessionNotFoundException {

        AuthzSubjectValue subject = manager.getSubject(sessionId);
        return getBaselineMan().findBaseline(subject, mid);
    }

    /**
     * Find all baselines for an AppdefEntity
     * @ejb:interface-method
     */
    public Map findBaselinesForResource(int sessionId, AppdefEntityID id)
        throws SessionTimeoutException, SessionNotFoundException {
        AuthzSubjectValue subject = manager.getSubject(sessionId);
        return getBaselineMan().findBaselinesForResource(subject,id);
    }

    /**
     * Remove Baseline
     * @ejb:interface-method
     */
    public void removeBaseline(int sessionId, Integer mid)
        throws SessionTimeoutException, SessionNotFoundException,
               PermissionException, RemoveException 
    {
        AuthzSubjectValue subject = manager.getSubject(sessionId);
        getBaselineMan().removeBaseline(subject, mid);
    }

    /**
     * Remove Baseline
     * @ejb:interface-method
     */
    public void removeBaselines(int sessionId, AppdefEntityID[] aeids,
                                Integer[] tids)
        throws SessionTimeoutException, SessionNotFoundException, 
               PermissionException, RemoveException
    {
        AuthzSubjectValue subject = manager.getSubject(sessionId);
        getBaselineMan().removeBaselines(subject, aeids, tids);
    }

    /**
     * Calculate Baseline for a group a measurements whose parent
     * resource is the given appdef entity, and is enabled.
     * This method stores the baseline values internally.  The 
     * <code>saveCalcBaselines()</code> should be called after this point 
     * to persist the baseline values to the persistent storage (database).
     *
     * @ejb:interface-method
     */
    public Map calcBaselines(int sessionId, AppdefEntityID id, 
                                 long startDate, long endDate) 
        throws MeasurementNotFoundException, PermissionException, 
               SessionTimeoutException, SessionNotFoundException 
    {
        AuthzSubjectValue subject = manager.getSubject(sessionId);
        Map calcValues = new HashMap();
        List mList = getDerivedMeasurementManager().findEnabledMeasurements(subject, 
                                                        id, null);

        Iterator it = mList.iterator();
        while(it.hasNext()) {
            DerivedMeasurement dm = (DerivedMeasurement)it.next();

            // Make sure we can calculate the baseline
            try {
                BaselineValue calcVal = 
                    calcBaseline(getDataMan(), dm.getId(), true, startDate, endDate);

                calcValues.put(dm.getId(), calcVal);

            } catch(DataNotAvailableException e) {
                log.warn("Data not available for baseline [DMID:"+dm.getId()+
                    " for appdef entity:"+id.toString()+"]");
                continue;
            }
        }
        
        // Store if they don't perform persist, expected behavior is to
        // guarantee the subsequent call to saveCalcBaselines() will
        // persist the calculated baselines.
        sessionBaselines.put(new Integer(sessionId), calcValues);
        return calcValues;
    }

    /**
     * Save Baselines - Calculate Baseline for a group a measurements whose parent
     * resource is the given appdef entity, then save the calculated values.
     * 
     * @ejb:interface-method
     */
    public void saveBaselines(int sessionId, AppdefEntityID id, long startDate,
                              long endDate) 
        throws BaselineCreationException, PermissionException, 
               SessionTimeoutException, SessionNotFoundException 
    {
        AuthzSubjectValue subject = manager.getSubject(sessionId);

        Map baselines;
        try {
            // This also replaces this session's stored calcBaselines map as a side effect.
            baselines = calcBaselines(sessionId, id, startDate, endDate);
        }
        catch (MeasurementNotFoundException e) {
            // The cause is kept here, unlike in recalculateBaseline.
            throw new BaselineCreationException("Measurement instance not found", e);
        }

        saveBaselineValueMap(sessionId, baselines);
    }

    /**
     * Get Calculated Baselines - Returns a HashMap of baseline values
     * which were stored on the previous calculation.  If there wasn't
     * any previous calculation, then an empty HashMap will be returned.
     *
     * @ejb:interface-method
     */
    public Map getCalcBaselines(int sessionId, PageControl pc) 
        throws PermissionException, SessionTimeoutException, 
               SessionNotFoundException 
    {
        AuthzSubjectValue subject = manager.getSubject(sessionId);

        // Returns the stored map itself, not a copy, so changes made by the caller are what a
        // later saveCalcBaselines persists.
        Map baselines = (Map)sessionBaselines.get(new Integer(sessionId));
        if (baselines == null) {
            return new HashMap();
        }
        return baselines;
    }

    /**
     * Save Calculated Baselines - Saves previous calculated baselines.
     *
     * @ejb:interface-method
     */
    public void saveCalcBaselines(int sessionId) 
        throws BaselineCreationException, PermissionException, 
               SessionTimeoutException, SessionNotFoundException 
    {
        AuthzSubjectValue subject = manager.getSubject(sessionId);

        Map baselines = (Map)sessionBaselines.get(new Integer(sessionId));
        // Nothing is saved when this session has no prior calculation. The entry stays after
        // saving, so a second call saves the same values again.
        if (baselines != null) {
            saveBaselineValueMap(sessionId, baselines);
        }
    }

    /**
     * Values are saved one at a time. An exception stops the loop at that entry, after any earlier
     * entries have already been saved.
     */
    private void saveBaselineValueMap(int sessionId, Map baselines) 
        throws BaselineCreationException, PermissionException, 
               SessionTimeoutException, SessionNotFoundException 
    {
        AuthzSubjectValue subject = manager.getSubject(sessionId);

        Iterator it = baselines.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry)it.next();
            BaselineValue bval = (BaselineValue)entry.getValue();
            bval = getBaselineMan().saveBaseline(subject, bval);
        }
    }

    /**
     * @param aeids Array of IDs (including the aetype) of the appdef
     *              resource whose baseline will be set.
     *
     * @param mtids Array of measurement-template IDs whose baseline will
     *              be set.
     *
     * @ejb:interface-method
     */
    public void saveBaselines(int sessionId, AppdefEntityID[] aeids, 
                              Integer[] mtids, long begin, 
                              long end) 
        throws SessionTimeoutException, SessionNotFoundException, 
               MeasurementNotFoundException, BaselineCreationException,
               PermissionException
    {
        // Empty arrays return before any session check or data fetch. Null arrays throw
        // NullPointerException.
        if (aeids.length < 1 || mtids.length < 1)
            return;

        // Only the numeric ids are passed on; the type part of each AppdefEntityID is not sent.
        Integer[] iids = new Integer[aeids.length];

        for (int i = 0; i < aeids.length; i++)
            iids[i] = aeids[i].getId();
            
        // Only the aggregate fetch can throw DataNotAvailableException, so when it is caught
        // nothing has been saved yet.
        try {
            // compute baselines for all resources at once
            Map dataMap = getDataMan().getAggregateDataByMetric(mtids, iids, begin, end);

            Iterator it = dataMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry)it.next();
                Integer mid = (Integer)entry.getKey();
                double[] data = (double[])entry.getValue();
    
                // saveBaseline looks up the session subject again for every metric.
                saveBaseline(sessionId, mid, new Double(data[1]), 
                             new Double(data[0]), new Double(data[2]));
            }
        } catch (org.hyperic.hq.measurement.data.DataNotAvailableException e) {
            /**
             * DataNotAvailableException isn't very useful, and can only really
             * be handled by ignoring the data, so just ignore it.
             */
            log.debug("fetching metrics failed: ", e);
        }
    }

    /**
     * @param aeids Array of IDs (including the aetype) of the appdef
     *              resource whose baseline computation will be enabled.
     *
     * @param mtids Array of measurement-template IDs whose baseline will
     *              be enabled.
     *
     * @ejb:interface-method
     */
    public void enableAutoBaselines(int sessionId, AppdefEntityID[] aeids, 
                              Integer[] mtids) 
        throws SessionTimeoutException, SessionNotFoundException, 
               PermissionException
    {
        // Empty arrays return without even validating the session.
        if (aeids.length < 1 || mtids.length < 1)
            return;
            
        AuthzSubjectValue subject = manager.getSubject(sessionId);
        getBaselineMan().enableAutoBaselines(subject, aeids, mtids);
    }

    /**
     * Initializes the baseline calculation queue with any necessary data. 
     *
     * @ejb:inteface-method
     */
     public Integer[] findMetricsForBaselineCalculation(int sessionId) 
     throws SessionNotFoundException, SessionTimeoutException 
     {
         // 60 * 60 * 1000 = 3,600,000 ms, which is one hour.
         final long RANGE = 60 * 60 * 1000;
         AuthzSubjectValue subject = manager.getSubject(sessionId);
         return getBaselineMan().findMetricsForBaselineCalculation(RANGE,  Integer.MAX_VALUE);
     }
    
    public void ejbCreate() throws CreateException { }
    public void ejbActivate() throws EJBException, RemoteException { }
    public void ejbPassivate() throws EJBException, RemoteException { }
    public void ejbRemove() throws EJBException, RemoteException { }
}
