package com.pelrazo.hq.measurement.server.mbean;

import com.pelrazo.hq.measurement.server.session.BaselineManagerEJBImpl;
import com.pelrazo.hq.measurement.shared.BaselineManagerLocal;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hyperic.hq.common.server.session.ServerConfigManagerEJBImpl;
import org.hyperic.hq.measurement.data.DataNotAvailableException;
import org.hyperic.hq.measurement.server.session.DataManagerEJBImpl;
import org.hyperic.hq.measurement.shared.DataManagerLocal;

/**
 * Computes the baselines of the measurements that have none newer than one
 * day, from their data of the last day, once every period.
 */
public class AutoBaselineService implements AutoBaselineServiceMBean {
    private static final Log _log = LogFactory.getLog(AutoBaselineService.class);

    // Server config: the period of the schedule in ms
    private static final String PROP_PERIOD = "CAM_BASELINE_FREQUENCY";
    private static final String DEFAULT_PERIOD = "3600000";

    private static final long WINDOW = 24 * 60 * 60 * 1000;

    private Timer _timer = null;

    public synchronized void startSchedule() {
        long period = Long.parseLong(ServerConfigManagerEJBImpl.getOne().getConfig()
                                     .getProperty(PROP_PERIOD, DEFAULT_PERIOD));
        if (_timer != null)
            _timer.cancel();
        _timer = new Timer("AutoBaseline", true);
        _timer.scheduleAtFixedRate(new TimerTask() {
            public void run() {
                try {
                    calculate();
                } catch (Exception e) {
                    _log.error("Error calculating baselines", e);
                }
            }
        }, period, period);
        _log.info("Auto-baseline scheduled every " + period + " ms");
    }

    private void calculate() throws Exception {
        BaselineManagerLocal bMan = BaselineManagerEJBImpl.getOne();
        DataManagerLocal dMan = DataManagerEJBImpl.getOne();
        // Each call is its own transaction: finding the metrics disconnects
        // its session, so nothing may be saved in the same call.
        Integer[] mids = bMan.findMetricsForBaselineCalculation(WINDOW, Integer.MAX_VALUE);
        long now = System.currentTimeMillis();
        int saved = 0;

        for (int i = 0; i < mids.length; i++) {
            double[] values;
            try {
                values = dMan.getBaselineData(mids[i], now - WINDOW, now);
            } catch (DataNotAvailableException e) {
                continue;
            }
            bMan.saveCalcBaseline(mids[i], now, values);
            saved++;
        }
        _log.info("Auto-baseline saved " + saved + " of " + mids.length + " baselines");
    }
}
