/*
 * Tests a measurement trigger whose threshold is a percentage of one figure from the measurement's
 * saved baseline. The class setup adds three enabled measurements and alert definitions for two of
 * them. The tests then either register triggers built by tval with RegisteredTriggers or call init
 * and processEvent on a trigger directly. They feed it measurement and baseline-change events and
 * read the firing record from AlertFiringTest.controlled. Only the first test calls Server.boot.
 */
package com.pelrazo.hq.bizapp.server.trigger.conditional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.sql.Connection;

import com.pelrazo.hq.measurement.shared.BaselineManagerUtil;

import org.hyperic.hq.bizapp.server.trigger.conditional.ConditionalTriggerInterface;
import org.hyperic.hq.events.InvalidTriggerDataException;
import org.hyperic.hq.events.ext.RegisteredTriggers;
import org.hyperic.hq.events.shared.RegisteredTriggerValue;
import org.hyperic.hq.measurement.ext.BaselineChangeEvent;
import org.hyperic.hq.measurement.ext.MeasurementEvent;
import org.hyperic.hq.product.MetricValue;
import org.jboss.standin.Server;
import org.junit.BeforeClass;
import org.junit.Test;

public class MeasurementBaselineTriggerTest {
    @BeforeClass
    public static void measurements() throws Exception {
        // All three measurements share template 1 and instance 10001. Only 60001 and 60002 get
        // alert definitions below, because 60003 is only read through init and never fires.
        Connection c = Server.getDataSource().getConnection();
        c.createStatement().executeUpdate("INSERT INTO EAM_MEASUREMENT"
            + " (id, template_id, instance_id, appdef_type, enabled, coll_interval) VALUES"
            + " (60001, 1, 10001, 1, TRUE, 60000), (60002, 1, 10001, 1, TRUE, 60000), (60003, 1, 10001, 1, TRUE, 60000)");
        c.close();
        AlertFiringTest.definition(60001);
        AlertFiringTest.definition(60002);
    }

    /**
     * The trigger id also serves as its alert definition id. The option key is left out when
     * option is null, so a null option means an absent setting, not an empty one.
     */
    private static RegisteredTriggerValue tval(int id, int mid, String option, String percent) throws Exception {
        org.hyperic.util.config.ConfigResponse cfg = new org.hyperic.util.config.ConfigResponse();
        cfg.setValue("id", String.valueOf(mid));
        cfg.setValue("comparator", ">");
        cfg.setValue("threshold", percent);
        if (option != null) {
            cfg.setValue("option", option);
        }
        RegisteredTriggerValue v = new RegisteredTriggerValue();
        v.setId(id);
        v.setClassname(MeasurementBaselineTrigger.class.getName());
        v.setConfig(cfg.encode());
        v.setAlertDefinitionId(id);
        return v;
    }

    private static void value(int mid, double v) {
        RegisteredTriggers.processEvent(new MeasurementEvent(mid, new MetricValue(v, System.currentTimeMillis())));
    }

    @Test
    public void triggerComesAliveWithTheSavedBaselineAndFires() throws Exception {
        Server.boot();
        // Key 2 of the condition-trigger map must resolve to this trigger class after boot.
        assertSame(MeasurementBaselineTrigger.class, ConditionalTriggerInterface.MAP_COND_TRIGGER.get(2));
        // The trigger is registered before any baseline exists for 60001, so the value of 1000
        // must leave the record empty.
        RegisteredTriggers.registerTrigger(tval(60001, 60001, "mean", "150.7"));
        value(60001, 1000);
        assertEquals("", AlertFiringTest.controlled(60001));
        // The trigger must pick up this baseline, saved after registration, before the next values
        // arrive.
        BaselineManagerUtil.getLocalHome().create().saveCalcBaseline(60001, System.currentTimeMillis(),
                                                                     new double[] {40, 200, 80});
        value(60001, 300);
        value(60001, 301);
        value(60002, 1000);
        assertEquals("action 1 10001", AlertFiringTest.controlled(60001));
    }

    @Test
    public void optionsTakeTheirBaselineFigure() throws Exception {
        BaselineManagerUtil.getLocalHome().create().saveCalcBaseline(60003, System.currentTimeMillis(),
                                                                     new double[] {40, 200, 80});
        // Each case holds an option, a percentage and the expected threshold as String.valueOf
        // prints it. With the saved array read as min 40, mean 200 and max 80, the cases work out
        // as 200 × 150 / 100 = 300.0, 40 × 50 / 100 = 20.0 and 80 × 125 / 100 = 100.0.
        String[][] cases = {{"mean", "150", "300.0"}, {"min", "50", "20.0"}, {"max", "125", "100.0"}};
        for (int i = 0; i < cases.length; i++) {
            // A fresh, unregistered trigger is used per case, so init alone must load 60003's
            // baseline and compute the threshold.
            MeasurementBaselineTrigger t = new MeasurementBaselineTrigger();
            t.init(tval(60005, 60003, cases[i][0], cases[i][1]));
            assertEquals(cases[i][0], cases[i][2], String.valueOf(t.getThreshold()));
        }
        // The option is matched exactly. "avg" is unknown, "Mean" differs only in case, and null
        // leaves it unset. Each must make init throw InvalidTriggerDataException, and fail names
        // the case that did not.
        String[] bad = {"avg", "Mean", null};
        for (int i = 0; i < bad.length; i++) {
            try {
                new MeasurementBaselineTrigger().init(tval(60005, 60003, bad[i], "150"));
                fail(bad[i]);
            } catch (InvalidTriggerDataException e) {
            }
        }
    }

    @Test
    public void baselineEventOfAnotherMeasurementIsIgnored() throws Exception {
        MeasurementBaselineTrigger t = new MeasurementBaselineTrigger();
        t.init(tval(60002, 60002, "max", "100"));
        Connection c = Server.getDataSource().getConnection();
        // The baseline row is written with SQL after init, so the trigger can only learn of it
        // through a BaselineChangeEvent.
        c.createStatement().executeUpdate("INSERT INTO EAM_MEASUREMENT_BL"
            + " (id, measurement_id, compute_time, user_entered, mean, min_expected_val, max_expected_val)"
            + " VALUES (60002, 60002, 0, TRUE, 5, 1, 10)");
        c.close();
        // A change event for another measurement must not reload the baseline, so 11 still finds
        // no threshold and nothing fires.
        t.processEvent(new BaselineChangeEvent(60001));
        t.processEvent(new MeasurementEvent(60002, new MetricValue(11, 0)));
        assertEquals("", AlertFiringTest.controlled(60002));
        // After the event for its own measurement, the max of 10 at 100% gives a threshold of 10,
        // and 11 > 10 fires the definition.
        t.processEvent(new BaselineChangeEvent(60002));
        t.processEvent(new MeasurementEvent(60002, new MetricValue(11, 0)));
        assertEquals("action 1 10001", AlertFiringTest.controlled(60002));
    }
}
