/*
 * Shows that a stored measurement value crossing a baseline trigger runs the control action of the
 * trigger's alert definition. It also supplies helpers that store definitions for other tests.
 * definition writes a definition row and one ControlAction row with the same id, whose encoded
 * config names the action; controlled reads the requests that action left in EAM_CONTROL_HISTORY.
 */
package com.pelrazo.hq.bizapp.server.trigger.conditional;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import com.pelrazo.hq.Jdbc;

import org.hyperic.hq.events.ext.RegisteredTriggers;
import org.hyperic.hq.measurement.server.session.DataManagerEJBImpl;
import org.hyperic.hq.measurement.server.session.DataPoint;
import org.hyperic.hq.product.MetricValue;
import org.hyperic.util.config.ConfigResponse;
import org.junit.Test;

public class AlertFiringTest {
    /** Alert definition id on resource 1:10001 whose one action is the control action "a" + id. */
    static void definition(int id) throws Exception {
        ConfigResponse cfg = new ConfigResponse();
        cfg.setValue("action", "a" + id);
        definition(id, 1, 10001, cfg);
    }

    /** Alert definition id on resource type:appdefId whose one action is a control action of config cfg. */
    public static void definition(int id, int type, int appdefId, ConfigResponse cfg) throws Exception {
        Jdbc.exec("INSERT INTO EAM_ALERT_DEFINITION (id, name, appdef_type, appdef_id, priority)"
                  + " VALUES (" + id + ", 'High', " + type + ", " + appdefId + ", 3)");
        // The action row reuses the definition id both as its own id and as the link to its
        // definition.
        Jdbc.exec("INSERT INTO EAM_ACTION (id, alert_definition_id, classname, config) VALUES (?, ?, ?, ?)",
                  new Object[] {id, id, "com.pelrazo.hq.bizapp.server.action.control.ControlAction", cfg.encode()});
    }

    /** The control requests made by the action of definition id. */
    static String controlled(int id) throws Exception {
        // Rows come back as kind, type and id, so an empty string means no request was made.
        return Jdbc.rows("SELECT kind, appdef_type, appdef_id FROM EAM_CONTROL_HISTORY WHERE action = 'a" + id + "'");
    }

    private static void store(double v) {
        List points = new ArrayList();
        // Stamped with the current time, so each call adds a new point for measurement 80001.
        points.add(new DataPoint(80001, new MetricValue(v, System.currentTimeMillis())));
        DataManagerEJBImpl.getOne().addData(points);
    }

    @Test
    public void storedValueOverTheThresholdRunsTheDefinitionsAction() throws Exception {
        Jdbc.exec("INSERT INTO EAM_MEASUREMENT (id, template_id, instance_id, appdef_type, enabled, coll_interval)"
                  + " VALUES (80001, 1, 10001, 1, TRUE, 60000)");
        // User-entered baseline with mean 50, which the trigger compares against.
        Jdbc.exec("INSERT INTO EAM_MEASUREMENT_BL (id, measurement_id, compute_time, user_entered, mean,"
                  + " min_expected_val, max_expected_val) VALUES (80001, 80001, 0, TRUE, 50, 10, 100)");
        definition(80001);
        ConfigResponse cfg = new ConfigResponse();
        cfg.setValue("id", "80001");
        cfg.setValue("comparator", ">");
        // The two values stored below put the boundary at 150 percent of the mean 50: 75 does not
        // fire and 76 does.
        cfg.setValue("threshold", "150");
        cfg.setValue("option", "mean");
        Jdbc.exec("INSERT INTO EAM_REGISTERED_TRIGGER (id, classname, config, frequency, alert_definition_id)"
                  + " VALUES (?, ?, ?, 0, ?)",
                  new Object[] {80001, MeasurementBaselineTrigger.class.getName(), cfg.encode(), 80001});
        // Runs after the trigger row is inserted and before any value is stored.
        RegisteredTriggers.reinitialize();
        store(75);
        assertEquals("", controlled(80001));
        store(76);
        // The action targets the definition's own resource 1:10001, since its config names no
        // target.
        assertEquals("action 1 10001", controlled(80001));
    }
}
