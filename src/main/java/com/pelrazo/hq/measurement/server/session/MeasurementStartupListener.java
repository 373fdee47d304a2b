/*
 * At HQ startup, reads the batch aggregate settings from server config and, when the worker count
 * is non-zero, builds a BatchAggregateDataInserter, runs its setup and installs it as the data
 * inserter; with zero workers the default inserter stays.
 */
package com.pelrazo.hq.measurement.server.session;

import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hyperic.hq.application.StartupListener;
import org.hyperic.hq.common.server.session.ServerConfigManagerEJBImpl;

public class MeasurementStartupListener 
    implements StartupListener 
{    
    private static final String PROP_NUMWORKERS = "BATCH_AGGREGATE_WORKERS";
    private static final String PROP_BATCHSIZE  = "BATCH_AGGREGATE_BATCHSIZE";
    private static final String PROP_QUEUESIZE  = "BATCH_AGGREGATE_QUEUE";
    
    private final Log _log =
        LogFactory.getLog(MeasurementStartupListener.class);    
    
    public void hqStarted() { 
        Properties cfg = new Properties(); 
        
        try {
            // If the config lookup fails, the empty Properties gives the defaults 500, 0 and
            // 20000, so batching stays off.
            cfg = ServerConfigManagerEJBImpl.getOne().getConfig();
        } catch(Exception e) {
            _log.warn("Error getting server config", e);
        }
        
        // A non-numeric value makes parseInt throw NumberFormatException out of hqStarted.
        final int maxBatch = 
            Integer.parseInt(cfg.getProperty(PROP_BATCHSIZE, "500"));
        final int numWorkers  = 
            Integer.parseInt(cfg.getProperty(PROP_NUMWORKERS, "0"));
        final int queueSize = 
            Integer.parseInt(cfg.getProperty(PROP_QUEUESIZE, "20000"));        

        if (numWorkers == 0) {
            _log.info("[" + PROP_NUMWORKERS + "] == 0, Using classic "
                      + "DataInserter");
        } else {
            _log.info("Creating aggregator with maxBatch=" + maxBatch + 
                      " numWorkers=" + numWorkers + " queueSize=" + queueSize);
            
            BatchAggregateDataInserter ins = 
                new BatchAggregateDataInserter(numWorkers,
                                               maxBatch, queueSize);
            // setup runs before the inserter is installed, so its queue exists by the time inserts
            // arrive.
            ins.setup();
            org.hyperic.hq.measurement.server.session.MeasurementStartupListener
                .setDataInserter(ins);                
        }
    }
}
