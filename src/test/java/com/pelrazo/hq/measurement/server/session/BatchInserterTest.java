/*
 * Checks how MeasurementStartupListener picks the data inserter from config properties. Without
 * the batch properties it keeps the classic inserter. With them it installs a
 * BatchAggregateDataInserter whose worker drains a bounded queue into EAM_MEASUREMENT_DATA. The
 * first test fills the queue, has an overflow refused, shuts down so the queued points land in
 * metrics.tmp, and checks that the next start stores them and deletes the file. The second renames
 * the data table so an insert fails, then checks the worker still stores later points. Each test
 * shuts down and restores the classic inserter in finally.
 */
package com.pelrazo.hq.measurement.server.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.pelrazo.hq.Jdbc;

import org.hyperic.hq.application.HQApp;
import org.hyperic.hq.common.SystemException;
import org.hyperic.hq.measurement.server.session.DataInserter;
import org.hyperic.hq.measurement.server.session.DataPoint;
import org.hyperic.hq.product.MetricValue;
import org.junit.Test;

public class BatchInserterTest {
    private static final String STORED =
        "SELECT COUNT(*) FROM EAM_MEASUREMENT_DATA WHERE measurement_id = 70010";

    /**
     * Point i has value i and timestamp base + i, so the points of one call have distinct
     * timestamps.
     */
    private static List points(int mid, int n) {
        List l = new ArrayList();
        for (int i = 0; i < n; i++) {
            l.add(new DataPoint(new Integer(mid), new MetricValue(i, 1197900000000L + i)));
        }
        return l;
    }

    private static void report(List points) throws Exception {
        // Fully qualified because this package has its own MeasurementStartupListener with the
        // same simple name.
        org.hyperic.hq.measurement.server.session.MeasurementStartupListener.metricReport(points);
    }

    private static DataInserter inserter() {
        return org.hyperic.hq.measurement.server.session.MeasurementStartupListener.getDataInserter();
    }

    @Test
    public void workersQueueStoreAndKeepPointsOverRestart() throws Exception {
        Jdbc.measurement(70010, false);
        DataInserter classic = inserter();
        // Without batch properties, hqStarted must leave the inserter it found.
        new MeasurementStartupListener().hqStarted();
        assertSame(classic, inserter());

        // One worker, batch size 10 and a queue that holds 2 points.
        Jdbc.exec("INSERT INTO EAM_CONFIG_PROPS (id, prop_key, prop_value) VALUES " +
                  "(70010, 'BATCH_AGGREGATE_WORKERS', '1'), (70011, 'BATCH_AGGREGATE_BATCHSIZE', '10'), " +
                  "(70012, 'BATCH_AGGREGATE_QUEUE', '2')");
        File tmp = new File(HQApp.getInstance().getRestartStorageDir(), "metrics.tmp");
        try {
            new MeasurementStartupListener().hqStarted();
            assertTrue(inserter() instanceof BatchAggregateDataInserter);
            Thread.sleep(1000); // the worker's first run, on the empty queue
            try {
                // Three points exceed the queue of 2, and the whole report is refused. Two points
                // fit right after, so the refusal queued none of the three.
                report(points(70010, 3));
                fail();
            } catch (SystemException e) {
                assertEquals("No space left in internal queue.  Try again later, or increase your queue size",
                             e.getMessage());
            }
            report(points(70010, 2));
            // The two points stay queued because the worker's first run is already over.
            assertEquals("0", Jdbc.rows(STORED));

            HQApp.getInstance().runShutdown();
            // Shutdown writes the still-queued points to metrics.tmp instead of dropping them.
            assertTrue(tmp.isFile());

            new MeasurementStartupListener().hqStarted();
            // The same properties are still set, so the restart reads the file back. The loop
            // polls for up to about 10 s until both points are stored, and the file must then be
            // gone.
            for (int i = 0; i < 100 && !Jdbc.rows(STORED).equals("2"); i++) {
                Thread.sleep(100);
            }
            assertEquals("2", Jdbc.rows(STORED));
            assertFalse(tmp.exists());
        } finally {
            // Stops the worker before the classic inserter is put back.
            HQApp.getInstance().runShutdown();
            org.hyperic.hq.measurement.server.session.MeasurementStartupListener.setDataInserter(classic);
            Jdbc.exec("DELETE FROM EAM_CONFIG_PROPS WHERE id BETWEEN 70010 AND 70012");
        }
    }

    /** An insert that fails (the data table is away) leaves the worker to store the next points. */
    @Test
    public void workerRunsAgainAfterAFailedInsert() throws Exception {
        Jdbc.measurement(70011, false);
        DataInserter classic = inserter();
        // A queue of 10 holds each report in this test without refusal.
        Jdbc.exec("INSERT INTO EAM_CONFIG_PROPS (id, prop_key, prop_value) VALUES " +
                  "(70013, 'BATCH_AGGREGATE_WORKERS', '1'), (70014, 'BATCH_AGGREGATE_BATCHSIZE', '10'), " +
                  "(70015, 'BATCH_AGGREGATE_QUEUE', '10')");
        File tmp = new File(HQApp.getInstance().getRestartStorageDir(), "metrics.tmp");
        try {
            new MeasurementStartupListener().hqStarted();
            Thread.sleep(1000);
            report(points(70011, 2));
            HQApp.getInstance().runShutdown(); // keeps the points for the next start's first run
            // With the table renamed, the first run after the restart must fail on the points left
            // from the shutdown.
            Jdbc.exec("ALTER TABLE EAM_MEASUREMENT_DATA RENAME TO EAM_MEASUREMENT_DATA_AWAY");
            try {
                new MeasurementStartupListener().hqStarted();
                Thread.sleep(1000);
            } finally {
                // The table is renamed back in finally, even if the restart throws.
                Jdbc.exec("ALTER TABLE EAM_MEASUREMENT_DATA_AWAY RENAME TO EAM_MEASUREMENT_DATA");
            }
            // A count of exactly 3 for 70011 shows the worker ran again after the failed insert.
            // The loop allows about 70 s, which covers the 60 s gap before that run.
            report(points(70011, 3));
            String stored = "SELECT COUNT(*) FROM EAM_MEASUREMENT_DATA WHERE measurement_id = 70011";
            for (int i = 0; i < 700 && !Jdbc.rows(stored).equals("3"); i++) {
                Thread.sleep(100); // the worker's next run, 60 s after its first
            }
            assertEquals("3", Jdbc.rows(stored));
        } finally {
            HQApp.getInstance().runShutdown();
            tmp.delete(); // points left unstored are not for the next test
            org.hyperic.hq.measurement.server.session.MeasurementStartupListener.setDataInserter(classic);
            Jdbc.exec("DELETE FROM EAM_CONFIG_PROPS WHERE id BETWEEN 70013 AND 70015");
        }
    }
}
