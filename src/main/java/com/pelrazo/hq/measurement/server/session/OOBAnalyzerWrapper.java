package com.pelrazo.hq.measurement.server.session;

import org.hyperic.hq.measurement.server.session.Analyzer;
import org.hyperic.hq.product.MetricValue;

/**
 * Adapts the shared OOBAnalyzer to the Analyzer interface, fetching the singleton on first use and
 * delegating each call to it.
 */
public class OOBAnalyzerWrapper implements Analyzer {
    OOBAnalyzer analyzer = null;
    
    /**
     * @see org.hyperic.hq.measurement.server.session.Analyzer#analyzeMetricValue(java.lang.Integer, org.hyperic.hq.product.MetricValue)
     */
    public void analyzeMetricValue(Integer mid, MetricValue mv) {
        if (analyzer == null)
            analyzer = OOBAnalyzer.getInstance();
        
        analyzer.analyzeMetricValue(mid, mv);
    }
}
