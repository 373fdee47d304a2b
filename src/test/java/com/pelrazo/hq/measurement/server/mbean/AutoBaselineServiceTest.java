/*
 * Checks that starting the HA singleton schedules baseline computation. Each run saves a computed
 * baseline for each enabled measurement that has stored data. Measurement 70020 gets three points
 * and 70021 none, with CAM_BASELINE_FREQUENCY set. The test then polls EAM_MEASUREMENT_BL until a
 * row appears.
 */
package com.pelrazo.hq.measurement.server.mbean;

import static org.junit.Assert.assertEquals;

import com.pelrazo.hq.Jdbc;
import com.pelrazo.hq.ha.server.mbean.HAService;

import org.junit.Test;

public class AutoBaselineServiceTest {
    /**
     * Jdbc.rows returns columns separated by spaces and rows by semicolons, so a single row gives
     * one line to compare.
     */
    private static final String BASELINES =
        "SELECT measurement_id, min_expected_val, mean, max_expected_val, user_entered " +
        "FROM EAM_MEASUREMENT_BL WHERE measurement_id IN (70020, 70021)";

    @Test
    public void singletonStartRunsTheScheduleThatSavesBaselines() throws Exception {
        Jdbc.measurement(70020, true);
        Jdbc.measurement(70021, true);
        long now = System.currentTimeMillis();
        // Values 10, 20 and 30 within the last two minutes give the expected min 10.0, mean 20.0
        // and max 30.0, with user_entered FALSE for a computed baseline.
        Jdbc.exec("INSERT INTO EAM_MEASUREMENT_DATA (id, measurement_id, timestamp, value) VALUES " +
                  "(70020, 70020, " + (now - 120000) + ", 10), (70021, 70020, " + (now - 60000) + ", 20), " +
                  "(70022, 70020, " + (now - 1000) + ", 30)");
        Jdbc.exec("INSERT INTO EAM_CONFIG_PROPS (id, prop_key, prop_value) VALUES " +
                  "(70020, 'CAM_BASELINE_FREQUENCY', '200')");
        try {
            new HAService().startSingleton();
            // Polls every 100 ms for up to about 10 s and stops at the first row.
            for (int i = 0; i < 100 && Jdbc.rows(BASELINES).length() == 0; i++) {
                Thread.sleep(100);
            }
            // 70021 has no data: skipped
            assertEquals("70020 10.0 20.0 30.0 FALSE", Jdbc.rows(BASELINES));
        } finally {
            // Undoes the property and disables both measurements, then starts the singleton again
            // with those settings in place.
            Jdbc.exec("DELETE FROM EAM_CONFIG_PROPS WHERE id = 70020");
            Jdbc.exec("UPDATE EAM_MEASUREMENT SET enabled = FALSE WHERE id IN (70020, 70021)");
            new HAService().startSingleton();
        }
    }
}
