/*
 * Drives the baseline session bean through its remote and local homes, using measurement data that
 * is inserted once per class. Each test logs in for a fresh session. The remote test works on
 * platform 30005 and the local test on 30006, so neither reads the other's baselines. Expected
 * minimum, mean and maximum values are traced from the inserted points.
 */
package com.pelrazo.hq.bizapp.server.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.util.Arrays;
import java.util.Map;

import org.hyperic.hq.appdef.shared.AppdefEntityID;
import org.hyperic.hq.auth.shared.SessionNotFoundException;
import org.hyperic.hq.authz.shared.PermissionException;
import org.hyperic.hq.bizapp.server.session.AuthBossEJBImpl;
import org.hyperic.hq.measurement.BaselineCreationException;
import org.hyperic.hq.measurement.shared.BaselineValue;
import org.hyperic.util.pager.PageControl;
import org.jboss.standin.Server;
import org.junit.BeforeClass;
import org.junit.Test;

import com.pelrazo.hq.bizapp.shared.BaselineBoss;
import com.pelrazo.hq.bizapp.shared.BaselineBossLocal;
import com.pelrazo.hq.bizapp.shared.BaselineBossUtil;

/**
 * The baseline boss through JNDI on platforms 30005 (measurements 30008 of template 30003 and
 * 30009 of 30004) and 30006 (30010 of 30003 and 30011 of 30004).
 */
public class BaselineBossTest {
    /**
     * Fixed start time of the data: every measurement has a point at T0, and 30008 and 30010 each
     * have a second one at T0 + 60000.
     */
    static final long T0 = 1197900000000L;
    static final AppdefEntityID P5 = new AppdefEntityID(1, 30005);
    static final AppdefEntityID P6 = new AppdefEntityID(1, 30006);
    static final Integer M8 = new Integer(30008), M9 = new Integer(30009);
    static final Integer M10 = new Integer(30010), M11 = new Integer(30011);
    /**
     * Single-template arrays used to pick measurements by template: T3 matches 30008 and 30010,
     * and T4 matches 30009 and 30011.
     */
    static final Integer[] T3 = {new Integer(30003)}, T4 = {new Integer(30004)};

    @BeforeClass
    public static void data() throws Exception {
        Connection c = Server.getDataSource().getConnection();
        // Two points each for 30008 (8, 12) and 30010 (50, 150), and one each for 30009 (100) and
        // 30011 (70), all with interval 60000.
        c.createStatement().execute("INSERT INTO EAM_PLATFORM (id, name, fqdn, address, platform_type, agent_id, mtime)"
            + " VALUES (30005, 'bl-boss', 'b', '127.0.0.1', 'Linux', 1, 0), (30006, 'bl-boss2', 'b2', '127.0.0.1', 'Linux', 1, 0);"
            + "INSERT INTO EAM_MEASUREMENT_TEMPL (id, name, alias, units, collection_type, category) VALUES"
            + " (30003, 'BL Hits', 'Hits', 'none', 0, 'THROUGHPUT'), (30004, 'BL Misses', 'Miss', 'none', 0, 'THROUGHPUT');"
            + "INSERT INTO EAM_MEASUREMENT (id, template_id, instance_id, appdef_type, enabled, coll_interval) VALUES"
            + " (30008, 30003, 30005, 1, TRUE, 60000), (30009, 30004, 30005, 1, TRUE, 60000),"
            + " (30010, 30003, 30006, 1, TRUE, 60000), (30011, 30004, 30006, 1, TRUE, 60000);"
            + "INSERT INTO EAM_MEASUREMENT_DATA (id, measurement_id, timestamp, value) VALUES"
            + " (30012, 30008, " + T0 + ", 8), (30013, 30008, " + (T0 + 60000) + ", 12), (30014, 30009, " + T0 + ", 100),"
            + " (30015, 30010, " + T0 + ", 50), (30016, 30010, " + (T0 + 60000) + ", 150), (30017, 30011, " + T0 + ", 70)");
        c.close();
    }

    static int login(String user) throws Exception {
        // Each user logged in here has a password equal to its name.
        return AuthBossEJBImpl.getOne().login(user, user);
    }

    static void assertBaseline(double min, double mean, double max, BaselineValue v) {
        // A delta of 0 means the computed values must match exactly.
        assertEquals(min, v.getMinExpectedValue().doubleValue(), 0);
        assertEquals(mean, v.getMean().doubleValue(), 0);
        assertEquals(max, v.getMaxExpectedValue().doubleValue(), 0);
    }

    @Test
    public void remoteViewCalculatesSavesFindsAndRemoves() throws Exception {
        BaselineBoss boss = BaselineBossUtil.getHome().create();
        int sid = login("hqadmin");
        // The window T0..T0+60000 covers both points of 30008, giving min 8, mean (8 + 12) / 2 =
        // 10 and max 12; 30009 has only 100.
        Map calc = boss.calcBaselines(sid, P5, T0, T0 + 60000);
        assertEquals(2, calc.size());
        assertBaseline(8, 10, 12, (BaselineValue) calc.get(M8));
        // The boss keeps the last calculation and hands back the same map, and nothing is stored
        // until saveCalcBaselines.
        assertSame(calc, boss.getCalcBaselines(sid, PageControl.PAGE_ALL));
        assertEquals(0, boss.findBaselinesForResource(sid, P5).size());

        boss.saveCalcBaselines(sid);
        Map saved = boss.findBaselinesForResource(sid, P5);
        assertEquals(2, saved.size());
        assertBaseline(100, 100, 100, (BaselineValue) saved.get(M9));
        assertBaseline(8, 10, 12, boss.findBaseline(sid, M8));

        // Removing a baseline puts its measurement back among those awaiting calculation.
        boss.removeBaseline(sid, M8);
        assertNull(boss.findBaseline(sid, M8));
        assertTrue(Arrays.asList(boss.findMetricsForBaselineCalculation(sid)).contains(M8));
        // Removes by template: T4 clears 30009, the last baseline left on 30005.
        boss.removeBaselines(sid, new AppdefEntityID[] {P5}, T4);
        assertEquals(0, boss.findBaselinesForResource(sid, P5).size());

        // A window of just T0 sees only the first point, so 30008 becomes 8/8/8 and leaves the
        // list of measurements awaiting calculation.
        boss.saveBaselines(sid, P5, T0, T0);
        assertBaseline(8, 8, 8, boss.findBaseline(sid, M8));
        assertBaseline(100, 100, 100, boss.findBaseline(sid, M9));
        assertFalse(Arrays.asList(boss.findMetricsForBaselineCalculation(sid)).contains(M8));
    }

    @Test
    public void localViewRecalculatesSetsAndSavesByTemplate() throws Exception {
        BaselineBossLocal boss = BaselineBossUtil.getLocalHome().create();
        int sid = login("hqadmin");
        // The four-argument form stores its result: the findBaseline below still shows 50 after
        // the second call.
        assertBaseline(50, 50, 50, boss.recalculateBaseline(sid, M10, T0, T0));
        // With false, the wider window's 50/100/150 is returned but not stored.
        assertBaseline(50, 100, 150, boss.recalculateBaseline(sid, M10, T0, T0 + 60000, false));
        assertBaseline(50, 50, 50, boss.findBaseline(sid, M10));

        // The arguments are mean, min and max, as the later check of 0, 1, 2 shows, and the
        // baseline is marked user-entered.
        boss.saveBaseline(sid, M11, new Double(1), new Double(0), new Double(2));
        assertTrue(boss.findBaseline(sid, M11).getUserEntered());
        // Clears the user-entered flag for template 30004 on 30006; the values stay 0, 1, 2, as
        // checked at the end.
        boss.enableAutoBaselines(sid, new AppdefEntityID[] {P6}, T4);
        assertFalse(boss.findBaseline(sid, M11).getUserEntered());

        // empty arrays do nothing; the template's measurements on the resources are saved
        boss.saveBaselines(sid, new AppdefEntityID[0], T3, T0, T0 + 60000);
        boss.saveBaselines(sid, new AppdefEntityID[] {P6}, new Integer[0], T0, T0 + 60000);
        assertBaseline(50, 50, 50, boss.findBaseline(sid, M10));
        // Template 30003 recalculates 30010 over both points, while 30011, of template 30004,
        // keeps its entered values.
        boss.saveBaselines(sid, new AppdefEntityID[] {P6}, T3, T0, T0 + 60000);
        assertBaseline(50, 100, 150, boss.findBaseline(sid, M10));
        assertBaseline(0, 1, 2, boss.findBaseline(sid, M11));
    }

    @Test
    public void refusesNoDataUnknownSessionsAndUsersWithoutPermission() throws Exception {
        BaselineBossLocal boss = BaselineBossUtil.getLocalHome().create();
        try {
            // The window ending just before T0 holds no data, and the message ends with the
            // measurement id.
            boss.recalculateBaseline(login("hqadmin"), M11, 0, T0 - 1);
            fail();
        } catch (BaselineCreationException e) {
            assertTrue(e.getMessage().endsWith("DMID:30011"));
        }
        try {
            // Session id -1 belongs to no login.
            boss.findBaseline(-1, M11);
            fail();
        } catch (SessionNotFoundException e) {
        }
        // The guest user is refused each change with PermissionException.
        try {
            boss.saveBaseline(login("guest"), M11, new Double(9), new Double(9), new Double(9));
            fail();
        } catch (PermissionException e) {
        }
        try {
            boss.removeBaseline(login("guest"), M11);
            fail();
        } catch (PermissionException e) {
        }
        try {
            boss.removeBaselines(login("guest"), new AppdefEntityID[] {P6}, T4);
            fail();
        } catch (PermissionException e) {
        }
    }
}
