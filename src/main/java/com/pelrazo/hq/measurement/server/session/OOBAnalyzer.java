/*
 * Detects out-of-bounds metric values by comparing each incoming value with a per-measurement
 * min/max baseline, and records a problem entry when the value falls outside it. Baselines come
 * from two caches keyed by measurement ID, which setBaseline fills directly and the
 * EAM_MEASUREMENT_BL table fills on a cache miss. Every cache access is guarded by CACHE_LOCK.
 * analyzeMetricValue fetches min and max, applies a 5% margin, and passes out-of-range values to
 * processMetricValue, which skips some collection types and ignores repeats for the same
 * timestamp.
 */
package com.pelrazo.hq.measurement.server.session;

import com.pelrazo.hq.measurement.shared.ProblemMetricManagerLocal;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hyperic.hq.common.SystemException;
import org.hyperic.hq.measurement.server.session.DerivedMeasurement;
import org.hyperic.hq.measurement.server.session.DerivedMeasurementManagerEJBImpl;
import org.hyperic.hq.measurement.server.session.MetricProblem;
import org.hyperic.hq.measurement.shared.BaselineValue;
import org.hyperic.hq.measurement.shared.DerivedMeasurementManagerLocal;
import org.hyperic.hq.product.MetricValue;
import org.hyperic.util.collection.FIFOIntMap;
import org.hyperic.util.jdbc.DBUtil;

/**
 * Calculates whether or not a measurement value is out of bounds.
 */
public class OOBAnalyzer {
    final private DerivedMeasurementManagerLocal _dmMan = 
        DerivedMeasurementManagerEJBImpl.getOne();

    final private ProblemMetricManagerLocal _pmMan = 
        ProblemMetricManagerEJBImpl.getOne();

    final private String _logCtx = OOBAnalyzer.class.getName();
    final private Log _log = LogFactory.getLog(_logCtx);
    private InitialContext _ic = null;
    /**
     * Guards every read and write of _mins and _maxs; database work runs outside it.
     */
    private Object CACHE_LOCK = new Object();
    /**
     * Shared NaN entry cached for measurements with no baseline row, so later lookups hit the
     * cache instead of the database.
     */
    private Double _nan = new Double(Double.NaN);
    /**
     * Per-measurement baseline caches; a null from get() means a miss, while a cached NaN means
     * the baseline is known to be absent.
     */
    private FIFOIntMap _maxs = new FIFOIntMap(10000);
    private FIFOIntMap _mins = new FIFOIntMap(10000);
    
    private static OOBAnalyzer _singleton = new OOBAnalyzer(); 
    
    public static OOBAnalyzer getInstance() {
        return _singleton;
    }
    
    private OOBAnalyzer() {}

    private Connection getConnection() throws SQLException {
        try {
            if (_ic == null)
                _ic = new InitialContext();
            
            return DBUtil.getConnByContext(_ic, "java:/HypericDS");
        } catch (NamingException e) {
            throw new SystemException(e);
        }
    }
    
    /**
     * Reads both bounds in one query and caches them, so a miss on min also fills max, and the
     * reverse. A row with min null and max 50 caches NaN and 50.
     */
    private double getDBBaselineValue(Integer mid, boolean wantMin) {
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        
        try {
            conn = getConnection();
            stmt = conn.prepareStatement(
                "SELECT min_expected_val, max_expected_val FROM " + 
                "EAM_MEASUREMENT_BL WHERE measurement_id = ?"); 
            stmt.setInt(1, mid.intValue());
            rs = stmt.executeQuery();
            
            if (rs.next()) {
                double min, max;
                
                min = rs.getDouble(1);
                // getDouble returns 0 for SQL NULL, so wasNull is needed to tell a missing bound
                // from a real zero.
                if (rs.wasNull()) {
                    min = Double.NaN;
                }
    
                max = rs.getDouble(2);
                if (rs.wasNull()) {
                    max = Double.NaN;
                }

                synchronized (CACHE_LOCK) {
                    _mins.put(mid, new Double(min));
                    _maxs.put(mid, new Double(max));
                }
                
                if (wantMin) {
                    return min;
                } else {
                    return max;
                }            
            }
            
            // Need to populate the cache with a bogus value.  This prevents
            // excessive calls to the db in case the analyzer is called
            // repeatedly for a metric that does not have a baseline
            synchronized (CACHE_LOCK) {
                _mins.put(mid, _nan);
                _maxs.put(mid, _nan);
            }
            
        } catch (SQLException e) {
            // Nothing is cached on failure, so the next lookup for this ID queries the database
            // again.
            _log.error("getDBBaselineValue() resulted in SQLException", e);
        } finally {
            DBUtil.closeJDBCObjects(_logCtx, conn, stmt, rs);
        }
    
        return Double.NaN;
    }
    
    /**
     * @return the max value baseline for a given measurement_id
     */
    public double getMax(Integer mid) {
        // A cached NaN counts as a hit and is returned without a database query.
        Double max;
        
        synchronized (CACHE_LOCK) {
            max = (Double) _maxs.get(mid);
        }
        
        if (max != null) {
            return max.doubleValue();
        } else {
            return getDBBaselineValue(mid, false);
        }
    }
    
    /**
     * @return the min value baseline for a given measurement_id
     */
    public double getMin(Integer mid) {
        Double min;
        
        synchronized (CACHE_LOCK) {
            min = (Double) _mins.get(mid);
        }
        
        if (min != null) {
            return min.doubleValue();
        } else {
            return getDBBaselineValue(mid, true);
        }
    }
    
    /**
     * Analyzes the metric value
     */
    public void analyzeMetricValue(Integer mid, MetricValue mv) {
        // With a NaN bound, every comparison below is false, so measurements without a baseline
        // never produce a problem.
        double min = getMin(mid);
        double max = getMax(mid);
        
        // Problem type 3 marks a value below the baseline, 2 one above it
        if (mv.getValue() < .95 * min) {
            processMetricValue(mid, mv, 3);
        } else if (mv.getValue() > 1.05 * max) {
            processMetricValue(mid, mv, 2);
        }
    }
    
    /**
     * Set the baseline for the given measurement ID.
     */
    public void setBaseline(BaselineValue bval) {
        // put() will either add or replace
        synchronized (CACHE_LOCK) {
            // Replaces any cached value, including a NaN placeholder, so later analysis uses the
            // new bounds without a database read.
            _mins.put(bval.getMeasurementId(), bval.getMinExpectedValue());
            _maxs.put(bval.getMeasurementId(), bval.getMaxExpectedValue());
        }
    }

    private void processMetricValue(Integer mid, MetricValue mv, int type) {
        DerivedMeasurement dm = _dmMan.getMeasurement(mid);
        
        if (dm == null) {
            _log.error("Metric ID " + mid + " not found for " + 
                       "Problem Metric logging");
            return;
        }
        
        // OOB is not logged for these collection types
        switch (dm.getTemplate().getCollectionType()) {
        case 1 :
        case 2 :
        case 3 :
            if (_log.isDebugEnabled()) {
                _log.debug("Collection type for metric " + mid + " is " + 
                           dm.getTemplate().getCollectionType() + 
                           ", not logging OOB");
            }
            return;
        }
        
        // Only one problem is created per measurement and timestamp, so repeated analysis of the
        // same value adds nothing.
        MetricProblem mp = _pmMan.getByIdAndTimestamp(dm, mv.getTimestamp());
        
        if (mp == null) {
            _pmMan.createProblem(mid, mv.getTimestamp(), type, 
                                 new Integer(0));
            if (_log.isDebugEnabled()) {
                _log.debug("Logged OOB for metric " + mid + " at " + 
                           mv.getTimestamp());
            }
        }
    }  
}
