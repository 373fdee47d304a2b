/*
 * Checks the shell's baseline commands against fixed metric data. data() inserts four platforms,
 * two templates, seven measurements (30003 disabled) and their points; each test runs commands
 * through ShellRun, usually as admin, and splits the output at the admin prompt so that part i
 * holds command i's output. baselines() reads the stored EAM_MEASUREMENT_BL rows directly. Each
 * test works on its own platform, so the tests can share the data and the baseline table.
 */
package com.pelrazo.hq.bizapp.client.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Arrays;
import java.util.List;

import org.jboss.standin.Server;
import org.junit.BeforeClass;
import org.junit.Test;

import com.pelrazo.hq.ShellRun;

/**
 * The shell's baseline commands on platforms 30001 (bl-calc), 30002 (bl-save), 30003 (bl-set)
 * and 30004 (bl-due), whose data lie around 12-17-07 (one old point of 30001 in 2004).
 */
public class ClientShell_baselineTest {
    static final long T0 = 1197900000000L;
    /**
     * Dates take the form month-day-year-hour-minute-second with a two-digit year; "13-01-08"
     * fails because 13 is not a month.
     */
    static final String RANGE = " -b 12-16-07-00-00-00 -e 12-19-07-00-00-00";

    @BeforeClass
    public static void data() throws Exception {
        // Inside RANGE, measurement 30001 has 10, 20 and 30, and its old point 1000 is outside.
        // 30004 has 1 and 3 plus an old 8, and 30005 has 2 and 9. 30006 and 30007 have no data.
        sql(new String[] {
            "INSERT INTO EAM_PLATFORM (id, name, fqdn, address, platform_type, agent_id, mtime) VALUES"
            + " (30001, 'bl-calc', 'c', '127.0.0.1', 'Linux', 1, 0), (30002, 'bl-save', 's', '127.0.0.1', 'Linux', 1, 0),"
            + " (30003, 'bl-set', 't', '127.0.0.1', 'Linux', 1, 0), (30004, 'bl-due', 'd', '127.0.0.1', 'Linux', 1, 0)",
            "INSERT INTO EAM_MEASUREMENT_TEMPL (id, name, alias, units, collection_type, category) VALUES"
            + " (30001, 'BL Requests', 'Req', 'none', 0, 'THROUGHPUT'), (30002, 'BL Latency', 'Lat', 'ms', 0, 'THROUGHPUT')",
            "INSERT INTO EAM_MEASUREMENT (id, template_id, instance_id, appdef_type, enabled, coll_interval) VALUES"
            + " (30001, 30001, 30001, 1, TRUE, 60000), (30002, 30002, 30001, 1, TRUE, 60000),"
            + " (30003, 30001, 30001, 1, FALSE, 60000), (30004, 30001, 30002, 1, TRUE, 60000),"
            + " (30005, 30001, 30003, 1, TRUE, 60000), (30006, 30001, 30004, 1, TRUE, 60000),"
            + " (30007, 30002, 30004, 1, TRUE, 60000)",
            "INSERT INTO EAM_MEASUREMENT_DATA (id, measurement_id, timestamp, value) VALUES"
            + " (30001, 30001, " + T0 + ", 10), (30002, 30001, " + (T0 + 60000) + ", 20),"
            + " (30003, 30001, " + (T0 + 120000) + ", 30), (30004, 30001, 1100000000000, 1000),"
            + " (30005, 30002, " + T0 + ", 5), (30006, 30003, " + T0 + ", 7),"
            + " (30007, 30004, " + T0 + ", 1), (30008, 30004, " + (T0 + 60000) + ", 3),"
            + " (30009, 30004, 1100000000000, 8), (30010, 30005, " + T0 + ", 2), (30011, 30005, " + (T0 + 60000) + ", 9)"});
    }

    static void sql(String[] stmts) throws Exception {
        Connection c = Server.getDataSource().getConnection();
        try {
            Statement st = c.createStatement();
            for (int i = 0; i < stmts.length; i++) {
                st.execute(stmts[i]);
            }
        } finally {
            c.close();
        }
    }

    /**
     * Each row becomes "user_entered min mean max;", so the order differs from the shell's mean,
     * min, max listing; no rows gives "".
     */
    static String baselines(int mid) throws Exception {
        Connection c = Server.getDataSource().getConnection();
        try {
            ResultSet rs = c.createStatement().executeQuery("SELECT user_entered, min_expected_val, mean,"
                + " max_expected_val FROM EAM_MEASUREMENT_BL WHERE measurement_id = " + mid);
            String res = "";
            while (rs.next()) {
                res += rs.getBoolean(1) + " " + rs.getDouble(2) + " " + rs.getDouble(3) + " " + rs.getDouble(4) + ";";
            }
            return res;
        } finally {
            c.close();
        }
    }

    @Test
    public void calcListAndSaveTheSessionBaselines() throws Exception {
        String out = ShellRun.asAdmin("baseline list\nbaseline calc -platform 30001" + RANGE
            + "\nbaseline list\nbaseline save\nbaseline list -platform bl-calc\nquit\n");
        // parts[0] also holds the first prompt and the login, so it is checked with endsWith.
        String[] parts = out.split("hq-shell::hqadmin> ");
        assertTrue(parts[0].endsWith("No baselines matched your criteria.\n"));
        assertTrue(parts[1].startsWith("start date:"));
        // the enabled measurements only, over the range only; the old point of 30001 is left out
        assertTrue(parts[2].startsWith("ID     Name                      Compute Date"));
        assertTrue(parts[2].contains("\n30001  N/A "));
        // 10, 20 and 30 give mean 20, min 10 and max 30, shown before saving with N/A as the name.
        assertTrue(parts[2].matches("(?s).*\n30001  N/A .* true       20\\.00        10\\.00        30\\.00 .*"));
        assertTrue(parts[2].matches("(?s).*\n30002  N/A .* true       5\\.00         5\\.00         5\\.00 .*"));
        assertFalse(parts[2].contains("30003"));
        assertTrue(parts[3].startsWith("start date:"));
        assertTrue(parts[4].matches("(?s).*\n30001  BL Requests .* 20\\.00 .*"));
        assertTrue(parts[4].matches("(?s).*\n30002  BL Latency .* 5\\.00 .*"));
        assertEquals("true 10.0 20.0 30.0;", baselines(30001));
        assertEquals("", baselines(30003));
    }

    @Test
    public void calcWithoutDataAndWithABadDate() throws Exception {
        // Starting in December 2009 leaves no points. The second calc fails to parse its date, so
        // neither command leaves any baseline behind.
        String out = ShellRun.asAdmin("baseline calc -platform bl-calc -b 12-01-09-00-00-00\nbaseline list\n"
            + "baseline calc -platform 30001 -b 13-01-08-00-00-00\nbaseline list\nquit\n");
        String[] parts = out.split("hq-shell::hqadmin> ");
        assertTrue(parts[0].endsWith("No metric data found for baseline calculation\n"));
        assertEquals("No baselines matched your criteria.\n", parts[1]);
        assertTrue(parts[2].contains("Unparseable date: \"13-01-08-00-00-00\""));
        assertEquals("No baselines matched your criteria.\n", parts[3]);
    }

    @Test
    public void saveForAResourceCreatesThenUpdates() throws Exception {
        String out = ShellRun.asAdmin("baseline save -platform bl-save -b 13-01-08-00-00-00\n"
            + "baseline save -platform 30002" + RANGE + "\nbaseline list -platform 30002\nquit\n");
        String[] parts = out.split("hq-shell::hqadmin> ");
        assertTrue(parts[0].contains("Unparseable date"));
        assertTrue(parts[2].matches("(?s).*\n30004  BL Requests .* true       2\\.00         1\\.00         3\\.00 .*"));
        // The range holds 1 and 3: min 1, mean 2, max 3.
        assertEquals("true 1.0 2.0 3.0;", baselines(30004));
        ShellRun.asAdmin("baseline save -platform 30002 -b 01-01-04-00-00-00\nquit\n");
        // With no end date, the 2004 point 8 falls inside and the row is updated: (1 + 3 + 8) / 3
        // = 4, min 1, max 8.
        assertEquals("true 1.0 4.0 8.0;", baselines(30004));
    }

    @Test
    public void setStoresTheMeasurementsBaseline() throws Exception {
        ShellRun.asAdmin("baseline set 30005" + RANGE + "\nquit\n");
        // Points 2 and 9 give mean 5.5.
        assertEquals("true 2.0 5.5 9.0;", baselines(30005));
    }

    @Test
    public void listToCalcGivesTheEnabledMeasurementsWithoutARecentBaseline() throws Exception {
        long now = System.currentTimeMillis();
        // 30006's baseline is two hours old (7200000 ms) and 30007's is new, so only 30006 should
        // be listed to calculate.
        sql(new String[] {"INSERT INTO EAM_MEASUREMENT_BL (id, measurement_id, compute_time, user_entered,"
            + " mean, min_expected_val, max_expected_val) VALUES (30001, 30006, " + (now - 7200000) + ", FALSE, 1, 1, 1),"
            + " (30002, 30007, " + now + ", FALSE, 1, 1, 1)"});
        String out = ShellRun.asAdmin("baseline list tocalc\nquit\n");
        // The password is not echoed, so the comma-separated id list is the line right after
        // "Password: ".
        List ids = Arrays.asList(out.split("Password: |\n")[1].split(","));
        assertTrue(ids.contains("30006"));
        assertFalse(ids.contains("30007"));
        assertFalse(ids.contains("30003"));
    }

    @Test
    public void aWrongPasswordIsRefused() throws Exception {
        String out = ShellRun.run("baseline list tocalc\nhqadmin\nwrong\nquit\n");
        assertTrue(out.contains("Login failed: Invalid user name or password"));
        assertFalse(out.contains("30006"));
    }
}
