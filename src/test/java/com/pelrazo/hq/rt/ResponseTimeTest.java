/*
 * Runs response time end to end against a seeded database. setUp writes the fixture rows, logs in
 * as admin, gets an RtBoss and sends one report of RtStats through EELatherBoss.dispatch under the
 * name rtSendReport. The tests read that report back with SQL and through RtBoss queries
 * aggregated per url, service, server, application segment and time bucket. They turn collection
 * on and off through RtBoss and through shell commands, and they check the schedule calls that
 * config saves log in EAM_RT_SCHEDULE_LOG. Each test that changes enablement or config uses its
 * own service among 50004 to 50006, apart from the RtBoss toggles on 50001, which end disabled.
 */
package com.pelrazo.hq.rt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.pelrazo.hq.Jdbc;
import com.pelrazo.hq.ShellRun;
import com.pelrazo.hq.bizapp.shared.EELatherBossLocal;
import com.pelrazo.hq.bizapp.shared.EELatherBossUtil;
import com.pelrazo.hq.bizapp.shared.RtBoss;
import com.pelrazo.hq.bizapp.shared.RtBossUtil;
import com.pelrazo.hq.rt.shared.RtRequestStatValue;
import com.pelrazo.hq.rt.shared.RtSvcReqValue;

import org.hyperic.hq.appdef.shared.AppdefEntityID;
import org.hyperic.hq.appdef.shared.ConfigFetchException;
import org.hyperic.hq.appdef.shared.ServiceTypeValue;
import org.hyperic.hq.bizapp.server.session.AppdefBossEJBImpl;
import org.hyperic.hq.bizapp.server.session.AuthBossEJBImpl;
import org.hyperic.hq.bizapp.shared.lather.RtSendReport_args;
import org.hyperic.hq.product.PluginException;
import org.hyperic.hq.product.RtStat;
import org.hyperic.lather.LatherContext;
import org.hyperic.lather.LatherRemoteException;
import org.hyperic.util.config.ConfigResponse;
import org.hyperic.util.pager.PageControl;
import org.hyperic.util.pager.PageList;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Server 50000, service types 50000 (service and end-user RT) and 50001 (service
 * RT only), services 50001-50006 (50003 has no configs), application 50000 (50001, 50002).
 */
public class ResponseTimeTest {
    /**
     * With no paging, sizes below count every row.
     */
    private static final PageControl ALL = PageControl.PAGE_ALL;
    /**
     * Both are set once in setUp and shared by all tests; every boss call passes the admin session
     * sid.
     */
    private static RtBoss boss;
    private static int sid;

    private static AppdefEntityID svc(int id) {
        // Type 3 matches appdef_type 3 in the service config rows written in setUp.
        return new AppdefEntityID(3, id);
    }

    private static RtStat stat(int svc, int type, String url, long begin, long end, int count,
                               double min, double max, double total) {
        RtStat s = new RtStat(new Integer(svc), type);
        s.setUrl(url);
        s.setBegin(begin);
        s.setEnd(end);
        s.setCount(count);
        s.setMin(min);
        s.setMax(max);
        s.setTotal(total);
        return s;
    }

    @BeforeClass
    public static void setUp() throws Exception {
        // No platform row: the server's platform is never looked at, and other tests go over
        // every platform.
        Jdbc.exec("MERGE INTO EAM_SERVER (id, name, platform_id, server_type_id, install_path)"
            + " VALUES (50000, 'rt50000 Apache', 50000, 2, '/usr/local/apache')");
        Jdbc.exec("MERGE INTO EAM_SERVICE_TYPE (id, name, service_rt, enduser_rt)"
            + " VALUES (50000, 'RT both', TRUE, TRUE), (50001, 'RT service', TRUE, FALSE)");
        Jdbc.exec("MERGE INTO EAM_SERVICE (id, name, server_id, service_type_id) VALUES"
            + " (50001, 'rt50001', 50000, 50000), (50002, 'rt50002', 50000, 50001),"
            + " (50003, 'rt50003', 50000, 50000), (50004, 'rt50004', 50000, 50000),"
            + " (50005, 'rt50005', 50000, 50000), (50006, 'rt50006', 50000, 50000)");
        Jdbc.exec("MERGE INTO EAM_APPLICATION (id, name) VALUES (50000, 'rtapp50000')");
        Jdbc.exec("MERGE INTO EAM_APP_SERVICE (application_id, service_id) VALUES (50000, 50001), (50000, 50002)");
        // Each configured service gets product, measurement and responsetime rows with ids id × 10
        // + 0..2, e.g. 500010 to 500012 for 50001. Service 50003 gets none, so enabling it must
        // fail for lack of product config.
        int[] configured = {50001, 50002, 50004, 50005, 50006};
        for (int i = 0; i < configured.length; i++) {
            int id = configured[i];
            Jdbc.exec("MERGE INTO EAM_CONFIG_RESPONSE (id, appdef_type, appdef_id, config_type, prop_key, prop_value)"
                + " VALUES (" + (id * 10) + ", 3, " + id + ", 'product', 'hostname', 'rt" + id + "'),"
                + " (" + (id * 10 + 1) + ", 3, " + id + ", 'measurement', 'interval', '60'),"
                + " (" + (id * 10 + 2) + ", 3, " + id + ", 'responsetime', 'logdir', '/var/log/" + id + "')");
        }
        // The id continues 50006's pattern at id × 10 + 3. Only 50006 gets a control config, which
        // the product-save test needs for its control history row.
        Jdbc.exec("MERGE INTO EAM_CONFIG_RESPONSE (id, appdef_type, appdef_id, config_type, prop_key, prop_value)"
            + " VALUES (500063, 3, 50006, 'control', 'program', '/usr/sbin/apachectl')");
        sid = AuthBossEJBImpl.getOne().login("hqadmin", "hqadmin");
        boss = RtBossUtil.getHome().create();

        List stats = new ArrayList();
        // Service 50001 gets an /a stat at 1000 with count 2, min 10, max 30 and total 40, plus a
        // zero-count /a stat at 2000. The aggregation tests below rely on these numbers.
        stats.add(stat(50001, 1, "/a", 1000, 2000, 2, 10, 30, 40));
        stats.add(stat(50001, 1, "/a", 2000, 3000, 0, 0, 0, 0));
        RtStat err = stat(50001, 2, "/a", 3000, 4000, 1, 5, 5, 5);
        // The same code logged twice becomes one error row with count 2, as latherReportIsStored
        // reads back.
        err.logError(new Integer(404));
        err.logError(new Integer(404));
        stats.add(err);
        // Together with the 50002 stat, this gives type-1 stats at begin times 1000, 1500, 2000
        // and 2500 and one type-2 stat at 3000, which the bucket sums below split at 2000.
        stats.add(stat(50001, 1, "/b", 1500, 2500, 4, 1, 8, 12));
        stats.add(stat(50002, 1, "/a", 2500, 3500, 1, 50, 50, 50));
        EELatherBossUtil.getLocalHome().create()
            .dispatch(new LatherContext(), "rtSendReport", new RtSendReport_args(stats));
    }

    private static void assertAgg(RtRequestStatValue v, int count, double min, double max,
                                  double total) {
        // A delta of 0 makes every figure an exact match.
        assertEquals(count, v.getCount().intValue());
        assertEquals(min, v.getMin().doubleValue(), 0);
        assertEquals(max, v.getMax().doubleValue(), 0);
        assertEquals(total, v.getTotal().doubleValue(), 0);
    }

    /**
     * Takes lists of either RtSvcReqValue or RtRequestStatValue, reading the url through the
     * service request for the latter.
     */
    private static String urls(List l) {
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < l.size(); i++) {
            Object o = l.get(i);
            b.append(o instanceof RtSvcReqValue ? ((RtSvcReqValue) o).getUrl()
                     : ((RtRequestStatValue) o).getRtSvcReq().getUrl()).append(' ');
        }
        return b.toString().trim();
    }

    /** The report is stored per url, with its error codes; an unknown method is refused. */
    @Test
    public void latherReportIsStored() throws Exception {
        // /a has three stats but appears once; urls are distinct per service.
        assertEquals("/a /b", urls(boss.getUrlsForID(svc(50001))));
        // Three /a details plus one /b detail make the four in all.
        assertEquals(3, boss.getDetailsForID(svc(50001), "/a").size());
        assertEquals(4, boss.getDetailsForID(svc(50001)).size());
        // COUNT(*) OVER () of 1 shows exactly one stored stat for 50001 begins at 1000, with the
        // figures sent.
        assertEquals("1 /a 1 1000 2000 2 10.0 30.0 40.0",
            Jdbc.rows("SELECT COUNT(*) OVER (), r.URL, s.SVC_TYPE, s.BEGIN_TIME, s.END_TIME, s.CNT, s.MIN_VAL,"
                + " s.MAX_VAL, s.TOTAL FROM EAM_RT_REQUEST_STAT s JOIN EAM_RT_SVC_REQ r ON s.SVCREQ_ID = r.ID"
                + " WHERE r.SVC_ID = 50001 AND s.BEGIN_TIME = 1000"));
        // A zero-count stat is stored with -1 for min, max and total.
        assertEquals("-1.0 -1.0 -1.0", Jdbc.rows("SELECT s.MIN_VAL, s.MAX_VAL, s.TOTAL FROM EAM_RT_REQUEST_STAT s"
            + " JOIN EAM_RT_SVC_REQ r ON s.SVCREQ_ID = r.ID WHERE r.SVC_ID = 50001 AND s.CNT = 0"));
        // The error row is tied to the stat beginning at 3000, with the two 404s counted once.
        assertEquals("404 2 3000", Jdbc.rows("SELECT c.CODE, e.ERROR_COUNT, s.BEGIN_TIME FROM EAM_RT_STAT_ERROR e"
            + " JOIN EAM_RT_ERROR_CODE c ON e.ERRCODE_ID = c.ID JOIN EAM_RT_REQUEST_STAT s ON e.REQSTAT_ID = s.ID"
            + " JOIN EAM_RT_SVC_REQ r ON s.SVCREQ_ID = r.ID WHERE r.SVC_ID = 50001"));

        EELatherBossLocal lather = EELatherBossUtil.getLocalHome().create();
        try {
            // An unknown method name is refused with LatherRemoteException and its name in the
            // message.
            lather.dispatch(new LatherContext(), "rtNoSuchCall", new RtSendReport_args(new ArrayList()));
            fail();
        } catch (LatherRemoteException e) {
            assertEquals("Unknown method 'rtNoSuchCall'", e.getMessage());
        }
    }

    /** Per url, per service, per server and per bucket; a zero-count stat adds nothing. */
    @Test
    public void performanceIsAggregatedFromStoredStats() throws Exception {
        AppdefEntityID server = new AppdefEntityID(2, 50000);
        AppdefEntityID app = new AppdefEntityID(4, 50000);

        PageList urls = boss.getAllUrlPerformance(sid, svc(50001), 0, 10000, ALL);
        assertEquals("/a /b", urls(urls));
        // /a sums to count 2 + 0 + 1 = 3, min 5, max 30 and total 40 + 5 = 45. The zero-count
        // stat's -1 figures don't reach the min.
        assertAgg((RtRequestStatValue) urls.get(0), 3, 5, 30, 45);
        assertAgg((RtRequestStatValue) urls.get(1), 4, 1, 8, 12);
        assertEquals(2, boss.getAllUrlPerformance(sid, svc(50001)).size());
        // A window with no stats still yields a row, with count 0 and -1 figures.
        assertAgg((RtRequestStatValue) boss.getAllUrlPerformance(sid, svc(50001), 5000, 6000, ALL).get(0),
                  0, -1, -1, -1);

        PageList bySvc = boss.getChildPerformanceByType(sid, server, new Integer(50000), 0, 10000, ALL);
        // Type 50000 covers 50001 and 50003 to 50006, five services. The first, 50001, sums to
        // count 2 + 1 + 4 = 7, min 1, max 30 and total 40 + 5 + 12 = 57.
        assertEquals(5, bySvc.size());
        assertAgg((RtRequestStatValue) bySvc.get(0), 7, 1, 30, 57);
        assertEquals(new Integer(50001), ((RtRequestStatValue) bySvc.get(0)).getId());
        // The asserted size of 1 is what the last page holds when five rows are paged two at a
        // time.
        assertEquals(2, boss.getChildPerformanceByType(sid, server, new Integer(50000), 0, 10000,
                                                       new PageControl(2, 2)).size() + 1);

        // Adding 50002's count 1 and value 50 to 50001 gives count 8, max 50 and total 57 + 50 =
        // 107.
        assertAgg((RtRequestStatValue) boss.getAllServicePerformance(sid, server, 0, 10000, ALL).get(0),
                  8, 1, 50, 107);
        // Buckets of 2000 over 0..4000 split by begin time. The first takes the stats at 1000 and
        // 1500: count 6, min 1, max 30, total 52. The second takes 2000, 2500 and 3000: count 2,
        // min 5, max 50, total 55.
        PageList buckets = boss.getAllServicePerformance(sid, server, 0, 4000, 2000, ALL);
        assertEquals(2, buckets.size());
        assertAgg((RtRequestStatValue) buckets.get(0), 6, 1, 30, 52);
        assertAgg((RtRequestStatValue) buckets.get(1), 2, 5, 50, 55);
        // A later page is taken from the buckets of all the entity's services.
        assertAgg((RtRequestStatValue) boss.getAllServicePerformance(sid, svc(50001), 0, 4000, 2000,
                  new PageControl(1, 1)).get(0), 1, 5, 5, 5);

        // Urls are listed per service of the application: 50001's /a and /b, then 50002's /a.
        assertEquals("/a /b /a", urls(boss.getSegmentedApplicationPerformance(sid, app)));
        assertEquals(2, boss.getSegmentedApplicationPerformance(sid, app, 0, 4000, 2000, ALL).size());
        // For the server, the second one-row page is the second bucket, with the same sums as
        // buckets.get(1).
        assertAgg((RtRequestStatValue) boss.getSegmentedApplicationPerformance(sid, server, 0, 4000, 2000,
                  new PageControl(1, 1)).get(0), 2, 5, 50, 55);
        Map segments = boss.getSegmentedUrlPerformance(sid, app, "/a");
        assertEquals(2, segments.size());
        // Segments are keyed by stat type. For /a, type 1 sums 50001's count 2 (total 40) and
        // 50002's count 1 (value 50) to 3, min 10, max 50, total 90. Type 2 is the single error
        // stat.
        assertAgg((RtRequestStatValue) segments.get(new Integer(1)), 3, 10, 50, 90);
        assertAgg((RtRequestStatValue) segments.get(new Integer(2)), 1, 5, 5, 5);
        // The error stat at 3000 falls outside the 0..2500 window, leaving one segment.
        assertEquals(1, boss.getSegmentedUrlPerformance(sid, app, "/a", 0, 2500, ALL).size());
    }

    /** Enable and disable per kind; support comes from the service type. */
    @Test
    public void pluginsAreEnabledWhereSupported() throws Exception {
        // Support is read from the service type: 50001's type allows both kinds, 50002's only
        // service RT, and a type with both flags false allows neither.
        assertTrue(boss.isEndUserSupported(sid, svc(50001)));
        assertFalse(boss.isEndUserSupported(sid, svc(50002)));
        assertTrue(boss.isAnySupported(sid, svc(50002)));
        assertFalse(boss.isAnySupported(sid, new ServiceTypeValue(new Integer(2), "x", false, false)));

        // Each kind is switched separately and the checks follow each switch.
        boss.enableServiceRtPlugin(sid, svc(50001));
        boss.enableEuRtPlugin(sid, svc(50001));
        assertTrue(boss.isServiceEnabled(sid, svc(50001)));
        assertTrue(boss.isEndUserEnabled(sid, svc(50001)));
        boss.disableEuRtPlugin(sid, svc(50001));
        assertFalse(boss.isEndUserEnabled(sid, svc(50001)));
        boss.disableServiceRtPlugin(sid, svc(50001));
        assertFalse(boss.isServiceEnabled(sid, svc(50001)));

        try {
            // Enabling end-user RT on a type without it is refused with PluginException and leaves
            // it disabled.
            boss.enableEuRtPlugin(sid, svc(50002));
            fail();
        } catch (PluginException e) {
            assertEquals("End-user response time is not supported for " + svc(50002), e.getMessage());
        }
        assertFalse(boss.isEndUserEnabled(sid, svc(50002)));
        try {
            // 50003 has no config rows, so the failure names the product config type as the one
            // missing.
            boss.enableServiceRtPlugin(sid, svc(50003));
            fail();
        } catch (ConfigFetchException e) {
            assertEquals("product", e.getProductType());
        }
    }

    @Test
    public void shellCommands() throws Exception {
        // Services can be named or given by id. The prompts are stripped so the replies can be
        // matched as consecutive lines.
        String out = ShellRun.asAdmin("responsetime enable -service rt50004\n"
            + "responsetime check -service rt50004\n"
            + "responsetime check -service 50004 supports\n"
            + "responsetime disable -service 50004\n"
            + "responsetime check -service 50004 false\n"
            + "responsetime list -service rt50001\n"
            + "responsetime list -service rt50004\n"
            + "responsetime enable -service rt50003\n"
            + "quit\n").replaceAll("hq-shell::\\S+> ", "");
        assertTrue(out, out.contains("Enabling collection of Response Time\n"));
        assertTrue(out, out.contains("RT is enabled\nPlugin supports End user\n"));
        assertTrue(out, out.contains("ResponseTime for resource disabled\nRT is not enabled\n"));
        // Listing 50001 prints its two urls; 50004 has no stored stats.
        assertTrue(out, out.contains("/a\n/b\nNo response time data for rt50004\n"));
        assertTrue(out, out.contains("Error: Unable to schedule response time collection for " + svc(50003)
            + " because " + svc(50003) + "\nrequires product configuration."));
    }

    private static String rtLog(int svc) throws Exception {
        // Ordering by id returns the log in call order, one action and end_user flag per line.
        return Jdbc.rows("SELECT action, end_user FROM EAM_RT_SCHEDULE_LOG WHERE svc_id = " + svc + " ORDER BY id");
    }

    /** A saved config turns collection on or off where it differs; an unchanged one makes no call. */
    @Test
    public void configureFollowsThrough() throws Exception {
        // The first configure answers log dir, then true and false. The saved rows show the first
        // boolean went to service-rt and the second to enduser-rt. The second configure answers
        // all three prompts blank, and the saved values remain.
        String out = ShellRun.asAdmin("responsetime configure -service rt50005\n/var/log/new\ntrue\nfalse\n"
            + "responsetime check -service rt50005\n"
            + "responsetime configure -service rt50005\n\n\n\n"
            + "quit\n").replaceAll("hq-shell::\\S+> ", "");
        assertTrue(out, out.contains("Saved the response time configuration of rt50005\nRT is enabled\n"));
        assertEquals("enduser-rt false;logdir /var/log/new;service-rt true",
            Jdbc.rows("SELECT prop_key, prop_value FROM EAM_CONFIG_RESPONSE WHERE appdef_id = 50005"
                + " AND config_type = 'responsetime' ORDER BY prop_key"));
        // The second save only reschedules the running collection with its config.
        assertEquals("schedule FALSE;schedule FALSE", rtLog(50005));

        // This save keeps the log dir and turns service RT off and end-user RT on. The plain check
        // then reports not enabled and the check with true reports enabled, and the log grows by
        // three rows.
        out = ShellRun.asAdmin("responsetime configure -service rt50005\n\nfalse\ntrue\n"
            + "responsetime check -service rt50005\nresponsetime check -service rt50005 true\nquit\n")
            .replaceAll("hq-shell::\\S+> ", "");
        assertTrue(out, out.contains("RT is not enabled\nRT is enabled\n"));
        assertEquals("schedule FALSE;schedule FALSE;schedule FALSE;unschedule FALSE;schedule TRUE", rtLog(50005));
    }

    /** A product save configures control where it is on and updates running RT collections. */
    @Test
    public void productSaveConfiguresControlAndRt() throws Exception {
        // Service RT is enabled first so the product save has a running collection to update.
        boss.enableServiceRtPlugin(sid, svc(50006));
        ConfigResponse cr = new ConfigResponse();
        cr.setValue("hostname", "rt50006b");
        AppdefBossEJBImpl.getOne().setConfigResponse(sid, svc(50006), "product", cr);
        // Both log rows are service-side schedules and none is an unschedule, and collection is
        // still enabled afterwards.
        assertEquals("schedule FALSE;schedule FALSE", rtLog(50006));
        // A configure row appears because 50006 is the only service given a control config.
        assertEquals("configure", Jdbc.rows("SELECT kind FROM EAM_CONTROL_HISTORY WHERE appdef_id = 50006"));
        assertTrue(boss.isServiceEnabled(sid, svc(50006)));
    }
}
