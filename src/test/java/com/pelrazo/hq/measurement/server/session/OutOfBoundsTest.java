/*
 * Checks out-of-bounds analysis on the data path. DataManagerEJBImpl.addData stores points and,
 * once an analyzer is set, writes rows to EAM_METRIC_PROB for values outside the measurement's
 * baseline. setAnalyzer(null) shows that nothing is recorded without an analyzer.
 * EEBossStartupListener.hqStarted sets one, and the second test calls it too so it doesn't depend
 * on test order.
 */
package com.pelrazo.hq.measurement.server.session;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import com.pelrazo.hq.Jdbc;
import com.pelrazo.hq.bizapp.server.session.EEBossStartupListener;

import org.hyperic.hq.measurement.server.session.DataManagerEJBImpl;
import org.hyperic.hq.measurement.server.session.DataPoint;
import org.hyperic.hq.product.MetricValue;
import org.junit.BeforeClass;
import org.junit.Test;

public class OutOfBoundsTest {
    private static final long T = 1197900000000L;

    @BeforeClass
    public static void data() throws Exception {
        for (int mid = 70001; mid <= 70003; mid++) {
            Jdbc.measurement(mid, false);
        }
        // baselines of min 100, max 200 for 70001 and 70003; 70002 has none
        Jdbc.exec("MERGE INTO EAM_MEASUREMENT_BL (id, measurement_id, compute_time, user_entered, mean, " +
                  "min_expected_val, max_expected_val) VALUES (70001, 70001, " + T + ", FALSE, 150, 100, 200), " +
                  "(70003, 70003, " + T + ", FALSE, 150, 100, 200)");
    }

    private static void store(int mid, long t, double v) {
        List l = new ArrayList();
        l.add(new DataPoint(new Integer(mid), new MetricValue(v, t)));
        DataManagerEJBImpl.getOne().addData(l);
    }

    private static String problems(int mid) throws Exception {
        return Jdbc.rows("SELECT timestamp, type FROM EAM_METRIC_PROB WHERE measurement_id = " + mid +
                         " ORDER BY timestamp");
    }

    @Test
    public void bossStartupHandsTheAnalyzerToTheDataPath() throws Exception {
        // 500 against a max of 200 is out of bounds, yet nothing is recorded while no analyzer is
        // set.
        DataManagerEJBImpl.setAnalyzer(null);
        store(70003, T + 1, 500);
        assertEquals("", problems(70003));
        new EEBossStartupListener().hqStarted();
        store(70003, T + 2, 500);
        // The point at T + 1 stays unrecorded after the analyzer is set, since only later points
        // are analyzed.
        assertEquals((T + 2) + " 2", problems(70003));
    }

    @Test
    public void valuesOutOfBoundsBecomeOneProblemPerTimestamp() throws Exception {
        new EEBossStartupListener().hqStarted();
        store(70001, T + 1, 94);
        store(70001, T + 2, 211);
        store(70001, T + 3, 96);
        store(70001, T + 4, 209);
        store(70001, T + 1, 10);
        // Only 94 and 211 are recorded. 96 and 209 lie outside 100..200 too, so the analyzer's
        // bounds are wider than the stored ones. The second point at T + 1 adds no second row: one
        // problem per timestamp.
        assertEquals((T + 1) + " 3;" + (T + 2) + " 2", problems(70001));
        // All five points are stored, including both at T + 1, whether in bounds or not.
        assertEquals(5, Integer.parseInt(Jdbc.rows(
            "SELECT COUNT(*) FROM EAM_MEASUREMENT_DATA WHERE measurement_id = 70001")));

        // Without a baseline, even ±1e9 records nothing.
        store(70002, T + 1, 1e9);
        store(70002, T + 2, -1e9);
        assertEquals("", problems(70002));
    }
}
