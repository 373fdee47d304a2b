/*
 * Buffers metric data points in a bounded queue that scheduled worker threads drain in batches
 * into DataManagerLocal.addData. setup must be called before insertMetrics: it reloads any
 * metrics.tmp left in the restart storage directory, creates the queue and schedules the workers.
 * The constructor registers shutdown with HQApp. shutdown drains the queue, stops the workers and
 * serializes the leftover points to metrics.tmp, so the next setup re-queues them. The queue is
 * shared by insertMetrics callers, the workers and shutdown.
 */
package com.pelrazo.hq.measurement.server.session;

import edu.emory.mathcs.backport.java.util.concurrent.BlockingQueue;
import edu.emory.mathcs.backport.java.util.concurrent.LinkedBlockingQueue;
import edu.emory.mathcs.backport.java.util.concurrent.ScheduledThreadPoolExecutor;
import edu.emory.mathcs.backport.java.util.concurrent.TimeUnit;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hyperic.hq.application.HQApp;
import org.hyperic.hq.application.ShutdownCallback;
import org.hyperic.hq.common.SystemException;
import org.hyperic.hq.measurement.server.session.DataInserter;
import org.hyperic.hq.measurement.server.session.DataManagerEJBImpl;
import org.hyperic.hq.measurement.shared.DataManagerLocal;

/** This class instantiates a configurable number of worker threads and dumps
 * input to those workers.
 */
public class BatchAggregateDataInserter 
implements DataInserter, ShutdownCallback
{

    private static final Log _log =
        LogFactory.getLog(BatchAggregateDataInserter.class);
    private final DataManagerLocal _dMan = DataManagerEJBImpl.getOne();
    private final int _numWorkers;
    private final int _maxBatch;
    /**
     * Not final because setup enlarges it when more points are restored than it allows.
     */
    private int       _queueSize;
    /**
     * Null until setup; shutdown treats null as nothing to save.
     */
    private BlockingQueue _dataQueue;
    private ScheduledThreadPoolExecutor _workers;
        
    /** This class takes in {@link List}s of data points, queues them
     * and lets the workers push them in batches to the data manager
     * that actually gets the data into the db
     */
    public BatchAggregateDataInserter(int numWorkers, int maxBatch, 
                                      int queueSize) 
    {
        _numWorkers = numWorkers;
        _maxBatch   = maxBatch;
        _queueSize  = queueSize;
        // Registration happens at construction, so shutdown can run before setup, which the
        // null-queue check in shutdown covers.
        HQApp.getInstance().registerCallbackListener(ShutdownCallback.class,
                                                     this);
    }
    
    /** 
     * Destroy the insertion threads
     * Persist the unprocessed metrics to disk
     */
    public void shutdown() {
        ObjectOutputStream oOs = null;
        FileOutputStream   fOs = null;
        if (_dataQueue == null) {
            return;
        }
        final List metrics  = new ArrayList();
       
        // The queue is drained before the workers are stopped; points a running worker has already
        // taken are not in this list.
        _dataQueue.drainTo(metrics);
        _workers.shutdown();
        if (metrics.isEmpty()) {
            _log.info("No unprocessed metrics to save to disk");
            return;
        }

        final File storeDir = HQApp.getInstance().getRestartStorageDir();
        final File out = new File(storeDir, "metrics.tmp");
        _log.warn(metrics.size() + " metrics being written to " 
                + out.getAbsolutePath());
        try {
            // An existing file is only warned about and then overwritten.
            if(out.isFile()) {
                _log.warn(out.getAbsolutePath() 
                          + " already exists.  Sorry, but I " +
                          		"think I should delete it");
            }  
    
            out.delete();        
                  
            fOs = new FileOutputStream(out);
            oOs = new ObjectOutputStream(fOs);            
            // The whole list goes out as one object, matching the single readObject in setup, so
            // every data point must be serializable.
            oOs.writeObject(metrics);
            oOs.flush();
            fOs.flush();
            _log.info("Successfully saved off metrics");
        } catch (Exception e) {
            _log.warn("Unable to save metric data", e);
        } finally {
            try {
                if (oOs != null) {
                    oOs.close();
                }
            } catch (Exception e){
                _log.warn("Error closing object stream", e);
            }
            try {
                if (fOs != null) {
                    fOs.close();
                }
            } catch (Exception e){
                _log.warn("Error closing file stream", e);
            }
        }
    }

    /**
     * Start up the workers
     */
    public void setup() {
        FileInputStream  fIs = null;
        ObjectInputStream oIs = null;
        final File in = 
            new File(HQApp.getInstance().getRestartStorageDir(), 
                     "metrics.tmp");
        
        if (in.exists() && in.canRead()) {
            _log.info("Metric data found in [" + in.getAbsolutePath() + "] " 
                    + "loading it");        
            try {
                fIs = new FileInputStream(in);
                oIs = new ObjectInputStream(fIs);
                List dataPoints = (List) oIs.readObject();
                _log.info(dataPoints.size() + " data points read from storage"); 
                // Capacity grows to fit the restored points so addAll cannot overflow: 25,000
                // restored with queueSize 20000 gives a capacity of 25,000.
                if (dataPoints.size() > _queueSize) {
                    _queueSize = dataPoints.size();
                }
                _dataQueue = new LinkedBlockingQueue(_queueSize);
                _dataQueue.addAll(dataPoints);
                // Deleted only after a successful load; on failure the file stays and the queue is
                // created empty below.
                in.delete();
            } catch (Exception e) {
               _log.warn("Error while reading metric data from [" +
                         in.getAbsolutePath() + "]", e);
            } finally {
               try {
                   if (fIs != null) {
                       fIs.close();
                   }
               } catch (Exception e){}
            }
        } else if (in.exists()) {
            _log.warn("Metric data found in [" + in.getAbsolutePath() + "]" +
            		" but I don't have read access!");
        }

        if (_dataQueue == null) {
            _dataQueue = new LinkedBlockingQueue(_queueSize);
        }

        // Integer division staggers the starts: 4 workers get offsets 0, 15, 30 and 45 seconds,
        // each repeating every 60, so one runs every 15 seconds. Zero workers would divide by
        // zero; more than 60 give all zero offsets.
        int secsPerWorker = 60/_numWorkers;
        
        _workers = new ScheduledThreadPoolExecutor(_numWorkers);        
        
        for (int i = 0; i < _numWorkers; i++) {
            _workers.scheduleAtFixedRate(new Worker(), i*secsPerWorker, 60,
                                         TimeUnit.SECONDS);
        }
    }
    
    /**
     * Each worker owns its work list and reuses it on every run.
     */
    private class Worker implements Runnable {
        private final List _workList = new ArrayList(_maxBatch);
        
        public void run() {
            final String name = Thread.currentThread().getName();

            try {
                // Keeps draining while a full batch came back: with maxBatch 500 and 1,200 queued,
                // one run inserts 500, 500 and then 200.
                do {
                    _workList.clear();
                    _dataQueue.drainTo(_workList, _maxBatch);
                    
                    if (!_workList.isEmpty()) {                    
                        if (_log.isDebugEnabled()) {
                            _log.debug("[" + name + "] inserting "  
                                            + _workList.size() + " points");
                        }
                        _dMan.addData(_workList);
                    }
                } while (_workList.size() == _maxBatch);
            } catch (RuntimeException re) {
                // Not rethrown: that would cancel this worker's later runs.
                _log.warn("Error while processing data", re);
           }
        }
    }
    
    /** Insert data points, if there is room in the queue
     * 
     * @throws SystemException if there is not enough space left in the queue
     */     
    public synchronized void insertMetrics(List metricData) 
        throws InterruptedException
    {
        // All or nothing: either the whole list fits or none of it is added. synchronized stops
        // two callers from passing the check together, and workers only remove points, so capacity
        // cannot shrink between the check and addAll.
        if (_dataQueue.remainingCapacity() < metricData.size()) {
            throw new SystemException("No space left in internal queue.  " +
                    "Try again later, or increase your queue size");
        } else {
            if(_log.isDebugEnabled()) {
                _log.debug("Inserting " + metricData.size() + " metrics " +
                        "into queue (size=" + _dataQueue.size() + ")");
            }
            _dataQueue.addAll(metricData);
        }
    }
}
