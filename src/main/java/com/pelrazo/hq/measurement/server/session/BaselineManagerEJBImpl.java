/*
 * Session bean that stores, looks up and removes per-measurement baselines, and finds measurements
 * whose baseline is stale. Both save paths load the DerivedMeasurement, create a Baseline through
 * the DAO or update the existing one, and then call publishBaseline, which hands the value to
 * OOBAnalyzer and publishes a BaselineChangeEvent. saveBaseline, removeBaseline and
 * removeBaselines check modify permission on the measurement's resource before changing anything.
 * findMetricsForBaselineCalculation runs raw SQL on the baseline DAO's session connection.
 * ejbCreate must run before findBaselines, because it builds the pager.
 */
package com.pelrazo.hq.measurement.server.session;

import com.pelrazo.hq.measurement.shared.BaselineManagerLocal;
import com.pelrazo.hq.measurement.shared.BaselineManagerUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.CreateException;
import javax.ejb.RemoveException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hyperic.hq.appdef.shared.AppdefEntityID;
import org.hyperic.hq.authz.shared.AuthzSubjectValue;
import org.hyperic.hq.authz.shared.PermissionException;
import org.hyperic.hq.common.SystemException;
import org.hyperic.hq.common.util.Messenger;
import org.hyperic.hq.measurement.BaselineCreationException;
import org.hyperic.hq.measurement.ext.BaselineChangeEvent;
import org.hyperic.hq.measurement.server.session.Baseline;
import org.hyperic.hq.measurement.server.session.DerivedMeasurement;
import org.hyperic.hq.measurement.server.session.PagerProcessor_measurement;
import org.hyperic.hq.measurement.server.session.SessionEJB;
import org.hyperic.hq.measurement.shared.BaselineValue;
import org.hyperic.util.jdbc.DBUtil;
import org.hyperic.util.pager.PageControl;
import org.hyperic.util.pager.PageList;
import org.hyperic.util.pager.Pager;

/**
 * This class is responsible for managing baselines within the HQ system
 * including finding metrics that need new baselines, persisting
 * newly-computed baselines to the database, etc
 */
public class BaselineManagerEJBImpl extends SessionEJB implements SessionBean {

    private final Log _log = LogFactory.getLog(BaselineManagerEJBImpl.class);

    /**
     * Class name handed to Pager.getPager in ejbCreate to build valuePager.
     */
    protected final String VALUE_PROCESSOR = PagerProcessor_measurement.class.getName();

    /**
     * Selects ids of enabled measurements that have a collection interval and a template with
     * collection_type 0, but no baseline computed after the first parameter; the correlated
     * subquery yields a NULL bid when no such fresh baseline exists. The second parameter is the
     * database's form of boolean true.
     */
    private final String BASELINES_TOCALCULATE_SQL = 
        "SELECT m.id FROM EAM_MEASUREMENT_TEMPL t, " + 
       "(SELECT m.id, template_id, "+
         "(SELECT b.id FROM EAM_MEASUREMENT_BL b "+
          "WHERE measurement_id = m.id AND b.compute_time > ?) AS bid "+
         "FROM EAM_MEASUREMENT m WHERE m.enabled = ? AND m.coll_interval IS NOT NULL) m "+
       "WHERE m.bid IS NULL AND m.template_id = t.id AND t.collection_type = 0";

    /**
     * Null until ejbCreate runs.
     */
    private Pager valuePager;

    /**
     * OOBAnalyzer's copy is set first, then the event goes to topic/eventsTopic carrying only the
     * measurement id, not the baseline values.
     */
    private void publishBaseline(BaselineValue bval) {
        Integer mid = bval.getMeasurementId();

        OOBAnalyzer.getInstance().setBaseline(bval);

        Messenger sender = new Messenger();
        sender.publishMessage("topic/eventsTopic", new BaselineChangeEvent(mid));
    }

    /**
     * Save the specified baseline for the given measurement
     */
    public BaselineValue saveBaseline(AuthzSubjectValue subject, BaselineValue bVal)
        throws BaselineCreationException, PermissionException {
        Integer mid = bVal.getMeasurementId();
        DerivedMeasurement dm = getDerivedMeasurementDAO().findById(mid);

        Baseline bl = dm.getBaseline();
        AppdefEntityID aeid = new AppdefEntityID(dm.getAppdefType(), dm.getInstanceId());

        // The check runs after the lookup but before any create or update, so a denied subject
        // leaves the baseline unchanged.
        checkModifyPermission(subject, aeid);

        if(bl == null) {
            bl = getBaselineDAO().create(dm, bVal.getComputeTime(), bVal.getUserEntered(),
                                         bVal.getMean(), bVal.getMinExpectedValue(),
                                         bVal.getMaxExpectedValue());
        } else {
            bl.update(bVal.getComputeTime(), bVal.getUserEntered(), bVal.getMean(),
                      bVal.getMinExpectedValue(), bVal.getMaxExpectedValue());
        }
        // The published and returned value is read back from the persisted Baseline, not taken
        // from bVal.
        publishBaseline(bl.getBaselineValue());
        return bl.getBaselineValue();
    }

    /**
     * Save the calculated baseline as an auto-computed baseline for the
     * specified measurement
     */
    public BaselineValue saveCalcBaseline(Integer mid, long computeTime, double[] values)
        throws BaselineCreationException {
        // add or update
        DerivedMeasurement dm = getDerivedMeasurementDAO().findById(mid);
        Baseline bl = dm.getBaseline();

        // values must have at least three entries, ordered min, mean, max: {10, 15, 20} stores
        // mean 15, min 10, max 20. The user-entered flag is always false here.
        if(bl == null) {
            bl = getBaselineDAO().create(dm, computeTime, false, new Double(values[1]),
                                         new Double(values[0]), new Double(values[2]));
        } else {
            bl.update(computeTime, false, new Double(values[1]), new Double(values[0]),
                      new Double(values[2]));
        }
        publishBaseline(bl.getBaselineValue());
        return bl.getBaselineValue();
    }

    /**
     * The subject is ignored; no permission check is made on lookup.
     */
    public BaselineValue findBaseline(AuthzSubjectValue subject, Integer mid) {
        return findBaseline(mid);
    }

    public BaselineValue findBaseline(Integer mid) {
        Baseline b = getBaselineDAO().findByMeasurementId(mid);
        if(b != null) {
            return b.getBaselineValue();
        }
        return null;
    }

    public PageList findBaselines(AuthzSubjectValue subject, AppdefEntityID id, PageControl pc) {

        Collection baselines = getBaselineDAO().findByInstance(id.getType(), id.getID());
        // Returns the slice of the collection selected by pc; needs valuePager from ejbCreate.
        return valuePager.seek(baselines, pc);
    }

    /**
     * Return Baselines associated with a resource.
     * 
     * @return Baselines associated with the specified resource, mapped by
     *         measurement id.
     */
    public Map findBaselinesForResource(AuthzSubjectValue subject, AppdefEntityID id) {
        return findBaselinesForResource(id);
    }

    public Map findBaselinesForResource(AppdefEntityID id) {

        Collection baselines = getBaselineDAO().findByInstance(id.getType(), id.getID());
        HashMap map = new HashMap();

        // Keys are measurement ids; a later baseline with the same id replaces an earlier one.
        for(Iterator it = baselines.iterator(); it.hasNext();) {
            Baseline b = (Baseline) it.next();
            map.put(b.getDerivedMeasurement().getId(), b.getBaselineValue());

        }
        return map;
    }

    private void removeBaseline(DerivedMeasurement m) {
        // Does nothing when the measurement has no baseline.
        Baseline b = getBaselineDAO().findByMeasurementId(m.getId());
        if(b != null) {
            getBaselineDAO().remove(b);
        }
    }

    /**
     * Remove a baseline
     */
    public void removeBaseline(AuthzSubjectValue subject, Integer mid) throws RemoveException,
        PermissionException {

        DerivedMeasurement m  = getDerivedMeasurementDAO().findById(mid);
        checkModifyPermission(subject, new AppdefEntityID(m.getAppdefType(), m.getInstanceId()));
        
        removeBaseline(m);
    }

    /**
     * Remove Baselines for instances and templates
     */
    public void removeBaselines(AuthzSubjectValue subject, AppdefEntityID[] aeids, Integer[] tids)
        throws RemoveException, PermissionException {

        // Permission is checked per entity before its removals, so a PermissionException stops the
        // loop at that entity. The template lookup uses only the entity's id, not its type.
        for(int i = 0; i < aeids.length; i++) {
            checkModifyPermission(subject, aeids[i]);
            for(int j = 0; j < tids.length; j++) {
                DerivedMeasurement m = 
                    getDerivedMeasurementDAO().findByTemplateForInstance(tids[j], aeids[i].getId());
                removeBaseline(m);
            }
        }
    }

    /**
     * Enable auto-baseline computation for instances and templates
     */
    public void enableAutoBaselines(AuthzSubjectValue subject, AppdefEntityID[] aeids, Integer[] tids)
        throws PermissionException {

        // No permission check is made here; each template/instance pair's baseline is marked as
        // not user-entered.
        for(int i = 0; i < aeids.length; i++) {
            for(int j = 0; j < tids.length; j++) {
                Baseline b = getBaselineDAO().findByTemplateForInstance(tids[j], aeids[i].getId());
                b.setUserEntered(false);
            }
        }
    }
    
    /**
     * 
     * @param window window in ms (EX:  1 day = 1*24*60*60*1000)
     * @param max the maximum number of ids to return
     */
    public Integer[] findMetricsForBaselineCalculation(long window, int max) {
        PreparedStatement ps = null;
        ResultSet rs = null;

        try {
            // Baselines computed after this cutoff count as fresh: with a one-day window of
            // 86,400,000 ms, anything computed within the last day is skipped.
            long range = System.currentTimeMillis() - window;
            Connection conn = this.getBaselineDAO().getSession().connection();
            ps = conn.prepareStatement(BASELINES_TOCALCULATE_SQL);
            int i =1; 
            ps.setLong(i++, range);
            ps.setString(i++, DBUtil.getBooleanValue(true, conn));
            List arr = new ArrayList();
            rs = ps.executeQuery();
            // The size is checked before rs.next(), so reading stops once max ids are collected; a
            // max of 0 returns an empty array without fetching a row.
            while(arr.size() < max && rs.next())
                {
                    arr.add(new Integer(rs.getInt(1)));
                }
            
            if(arr.isEmpty())
                return new Integer[0];
            
            return (Integer[]) arr.toArray(new Integer[0]);
        } catch(Exception e) {            
            // Any SQL or lookup failure surfaces as an unchecked SystemException.
            throw new SystemException(e);
        } finally {
            // Only the statement and result set are closed here; the connection came from the DAO
            // session, which is disconnected on the next line.
            DBUtil.closeJDBCObjects(BaselineManagerEJBImpl.class, null, ps, rs);
            getBaselineDAO().getSession().disconnect();
        }
    }

    /**
     * Return the one and only session bean
     * 
     * @return {@link BaselineManagerLocal} object
     */
    public static BaselineManagerLocal getOne() {
        try {
            // Each call creates a bean reference through the local home; any lookup or create
            // failure is wrapped in SystemException.
            return BaselineManagerUtil.getLocalHome().create();
        } catch(Exception e) {
            throw new SystemException(e);
        }
    }
    
    public void ejbCreate() throws CreateException
    {
        try {
            // A failure aborts bean creation, so no instance exists without a pager.
            valuePager = Pager.getPager(VALUE_PROCESSOR);
        } catch(Exception e) {
            throw new CreateException("Could not create value pager:" + e);
        }
    }

    /**
     * The container lifecycle callbacks need no work.
     */
    public void ejbPostCreate() {}
    public void ejbActivate() {}
    public void ejbPassivate() {}
    public void ejbRemove() {}
    public void setSessionContext(SessionContext ctx) {}
}
