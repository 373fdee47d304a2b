/*
 * Checks EmailAction's recipient lists. roles() loads the RoleBossTest data, logs in as hqadmin
 * and creates five roles with different members and notification calendars. Each test loads the
 * action by class name, configures listType, names and sms, and runs it on a TestAlert. A fresh
 * SmtpSink around each test collects the mail that the assertions read.
 */
package com.pelrazo.hq.bizapp.server.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelrazo.hq.bizapp.server.session.RoleBossTest;
import com.pelrazo.hq.bizapp.shared.RoleBossLocal;
import com.pelrazo.hq.bizapp.shared.RoleBossUtil;

import org.hyperic.hq.authz.server.session.RoleCalendarType;
import org.hyperic.hq.authz.shared.RoleValue;
import org.hyperic.hq.bizapp.server.action.email.EmailAction;
import org.hyperic.hq.bizapp.server.session.AuthBossEJBImpl;
import org.hyperic.hq.events.ActionExecutionInfo;
import org.hyperic.hq.events.server.session.AlertableRoleCalendarType;
import org.hyperic.util.config.ConfigOption;
import org.hyperic.util.config.ConfigResponse;
import org.hyperic.util.config.ConfigSchema;
import org.hyperic.util.config.IntegerConfigOption;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class EmailActionTest {
    private static final String CLASS = "com.pelrazo.hq.bizapp.server.action.email.EmailAction";
    /**
     * open has three members and no calendar. blocked has both an alertable and a not-alertable
     * calendar for all days, and empty has no members. offDay is alertable on one other day only,
     * and onCalendar is alertable every day.
     */
    private static String open, blocked, empty, offDay, onCalendar;
    private SmtpSink sink;

    private static Integer sid;
    private static RoleBossLocal boss;

    private static String role(String name, int[] subjects) throws Exception {
        RoleValue rv = new RoleValue();
        rv.setName(name);
        Integer[] ids = new Integer[subjects.length];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = subjects[i];
        }
        return boss.createRole(sid, rv, null, ids, null).getRole().getId().toString();
    }

    /** A calendar of the given kind covering all of the given weekdays. */
    private static void calendar(String role, RoleCalendarType type, boolean[] days) throws Exception {
        int[] starts = new int[7];
        // Every day gets the same window, starts 0 through ends 1439; days decides which of the
        // seven apply.
        int[] ends = {1439, 1439, 1439, 1439, 1439, 1439, 1439};
        boss.saveNotificationCalendar(sid, Integer.valueOf(role), days, starts, ends, type);
    }

    @BeforeClass
    public static void roles() throws Exception {
        RoleBossTest.insertData();
        sid = new Integer(AuthBossEJBImpl.getOne().login("hqadmin", "hqadmin"));
        boss = RoleBossUtil.getLocalHome().create();
        boolean[] all = {true, true, true, true, true, true, true};
        boolean[] tomorrow = new boolean[7];
        // DAY_OF_WEEK runs from 1 to 7, so % 7 sets one entry that is not today's zero-based index
        // (DAY_OF_WEEK - 1). On a Monday (2) index 2 is set, and on a Saturday (7) index 0 is set.
        tomorrow[java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_WEEK) % 7] = true;
        open = role("r60010", new int[] {60001, 60002, 60003});
        blocked = role("r60011", new int[] {60001});
        calendar(blocked, AlertableRoleCalendarType.ALERTABLE, all);
        calendar(blocked, AlertableRoleCalendarType.NOT_ALERTABLE, all);
        empty = role("r60012", new int[0]);
        offDay = role("r60013", new int[] {60003});
        calendar(offDay, AlertableRoleCalendarType.ALERTABLE, tomorrow);
        onCalendar = role("r60014", new int[] {60001});
        calendar(onCalendar, AlertableRoleCalendarType.ALERTABLE, all);
    }

    @Before
    public void startSink() throws Exception {
        sink = new SmtpSink();
    }

    @After
    public void stopSink() throws Exception {
        sink.close();
    }

    private static String run(String listType, String names, boolean sms) throws Exception {
        // A new instance per call, configured only through init, so runs share no action state.
        EmailAction a = (EmailAction) Class.forName(CLASS).newInstance();
        ConfigResponse cfg = new ConfigResponse();
        cfg.setValue("listType", listType);
        cfg.setValue("names", names);
        cfg.setValue("sms", String.valueOf(sms));
        a.init(cfg);
        return a.execute(new TestAlert(1, 10001), new ActionExecutionInfo("load 9", "Load Average 9 > 5"));
    }

    @Test
    public void rolesAreMailedWhenTheirCalendarsAllow() throws Exception {
        String log = run("3", open + "," + blocked + "," + empty + "," + offDay + "," + onCalendar, false);
        assertEquals("Notified roles: r60010, r60014", log);
        // 60001 is a member of both notified roles and gets two messages.
        assertEquals("[<u60001@example.com>, <u60001@example.com>, <u60003@example.com>]", sink.recipients());
        String first = (String) sink.messages.get(0);
        assertTrue(first, first.contains("Subject: [HQ] High Load load 9"));
        assertTrue(first.contains("Load Average 9 > 5"));
    }

    @Test
    public void smsGoesToTheSmsAddress() throws Exception {
        // Only onCalendar is named here, and with sms true it is reported under "SMS roles".
        assertEquals("SMS roles: r60014", run("3", onCalendar, true));
        assertEquals("[<60001@sms.example.com>]", sink.recipients());
    }

    @Test
    public void addressAndUserListsGoToTheBaseAction() throws Exception {
        assertEquals("Notified users: x60000@example.com", run("1", "x60000@example.com", false));
        // Of the three ids given, only 60003 is reported.
        assertEquals("Notified users: u60003", run("2", "60002,60003,60999", false));
        // The sink holds both runs of this test, and messages.get(1) is the one sent to the user,
        // which is HTML.
        assertEquals("[<u60003@example.com>, <x60000@example.com>]", sink.recipients());
        String html = (String) sink.messages.get(1);
        assertTrue(html, html.contains("text/html"));
    }

    @Test
    public void configSchemaOffersRoles() throws Exception {
        ConfigSchema s = ((EmailAction) Class.forName(CLASS).newInstance()).getConfigSchema();
        // The first option is the integer recipient type, from 1 to 3 with default "1"; the third
        // is named sms.
        assertEquals(3, s.getOptions().size());
        IntegerConfigOption type = (IntegerConfigOption) s.getOptions().get(0);
        assertEquals("Recipient Type ([1] Emails [2] Users [3] Roles)", type.getDescription());
        assertEquals(3, type.getMaxValue());
        assertEquals("1", type.getDefault());
        assertEquals("sms", ((ConfigOption) s.getOptions().get(2)).getName());
    }
}
