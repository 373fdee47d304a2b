/*
 * Exercises the role session bean through its remote and local homes as hqadmin, using users,
 * operations and resource groups that insertData adds once. One test walks a role through its
 * whole life: creation, duplicate refusal, editing, the finder queries, adding and removing
 * members and groups through both the id and the value overloads, changing owner, replacing
 * operations and removal. The others check the operation and permission listings, and that saving
 * a notification calendar replaces the earlier one. Results are compared as bracketed name lists
 * built by names.
 */
package com.pelrazo.hq.bizapp.server.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.pelrazo.hq.bizapp.shared.RoleBoss;
import com.pelrazo.hq.bizapp.shared.RoleBossLocal;
import com.pelrazo.hq.bizapp.shared.RoleBossUtil;
import com.pelrazo.hq.bizapp.shared.uibeans.Permission;

import org.hyperic.hq.authz.shared.AuthzDuplicateNameException;
import org.hyperic.hq.authz.shared.AuthzSubjectValue;
import org.hyperic.hq.authz.shared.OperationValue;
import org.hyperic.hq.authz.shared.ResourceGroupValue;
import org.hyperic.hq.authz.shared.RoleValue;
import org.hyperic.hq.authz.values.OwnedRoleValue;
import org.hyperic.hq.bizapp.server.session.AuthBossEJBImpl;
import org.hyperic.hq.common.server.session.Calendar;
import org.hyperic.hq.events.server.session.AlertableRoleCalendarType;
import org.jboss.standin.Server;
import org.junit.BeforeClass;
import org.junit.Test;

public class RoleBossTest {
    /**
     * Session of hqadmin, set once before the tests and shared by all of them.
     */
    private static Integer sid;

    /** Users 60001-60003, operations 60001-60006, groups 60001-60002 (idempotent). */
    public static void insertData() throws Exception {
        Connection c = Server.getDataSource().getConnection();
        Statement st = c.createStatement();
        // Subject 60001 marks the data as present, so a second call inserts nothing.
        if (!st.executeQuery("SELECT id FROM EAM_SUBJECT WHERE id = 60001").next()) {
            st.executeUpdate("INSERT INTO EAM_SUBJECT (id, name, password, email, sms_address, html_email, active)"
                + " VALUES (60001, 'u60001', 'x', 'u60001@example.com', '60001@sms.example.com', FALSE, TRUE),"
                + " (60002, 'u60002', 'x', 'bad address@@', NULL, FALSE, TRUE),"
                + " (60003, 'u60003', 'x', 'u60003@example.com', NULL, TRUE, TRUE)");
            st.executeUpdate("INSERT INTO EAM_OPERATION (id, name, resource_type) VALUES"
                + " (60001, 'viewSubject', 'covalentAuthzSubject'), (60002, 'createRole', 'covalentAuthzRole'),"
                + " (60003, 'removeRole', 'covalentAuthzRole'),"
                + " (60004, 'manageGroupAlerts', 'covalentAuthzResourceGroup'),"
                + " (60005, 'controlPlatform', 'covalentEAMPlatform'),"
                + " (60006, 'modifyResourceGroup', 'covalentAuthzResourceGroup')");
            st.executeUpdate("INSERT INTO EAM_RESOURCE_GROUP (id, name, is_system, group_type) VALUES"
                + " (60001, 'g60001', FALSE, 1), (60002, 'g60002', FALSE, 1)");
        }
        c.close();
    }

    @BeforeClass
    public static void setUp() throws Exception {
        insertData();
        sid = new Integer(AuthBossEJBImpl.getOne().login("hqadmin", "hqadmin"));
    }

    /**
     * Maps each element to its name by type, casts any other element to OperationValue, and prints
     * the names in iteration order, such as "[r60001]".
     */
    static String names(Collection l) {
        List res = new ArrayList();
        for (Iterator i = l.iterator(); i.hasNext();) {
            Object o = i.next();
            res.add(o instanceof RoleValue ? ((RoleValue) o).getName()
                    : o instanceof OwnedRoleValue ? ((OwnedRoleValue) o).getRole().getName()
                    : o instanceof AuthzSubjectValue ? ((AuthzSubjectValue) o).getName()
                    : o instanceof ResourceGroupValue ? ((ResourceGroupValue) o).getName()
                    : ((OperationValue) o).getName());
        }
        return res.toString();
    }

    /**
     * Keeps the order of all, not of names; a name with no match is skipped.
     */
    private static OperationValue[] ops(List all, String[] names) {
        List res = new ArrayList();
        for (Iterator i = all.iterator(); i.hasNext();) {
            OperationValue op = (OperationValue) i.next();
            if (java.util.Arrays.asList(names).contains(op.getName())) {
                res.add(op);
            }
        }
        return (OperationValue[]) res.toArray(new OperationValue[0]);
    }

    private static AuthzSubjectValue subject(int id) {
        // A value carrying only the id, for the overloads that take subject values.
        AuthzSubjectValue v = new AuthzSubjectValue();
        v.setId(id);
        return v;
    }

    private static Integer[] ids(int id) {
        return new Integer[] {id};
    }

    @Test
    public void rolesThroughTheRemoteHome() throws Exception {
        RoleBoss boss = RoleBossUtil.getHome().create();
        RoleValue rv = new RoleValue();
        rv.setName("r60001");
        OperationValue[] ops = ops(boss.getAllOperations(sid), new String[] {"viewSubject", "createRole"});
        // The session user hqadmin becomes the owner, subject 60001 the member, and group 60001 is
        // attached.
        OwnedRoleValue o = boss.createRole(sid, rv, ops, ids(60001), ids(60001));
        RoleValue role = o.getRole();
        Integer id = role.getId();
        Integer[] rid = {id};
        assertEquals("hqadmin", o.getOwner().getName());
        try {
            // A second role with the same name fails even with no members or groups.
            boss.createRole(sid, rv, ops, null, null);
            fail();
        } catch (AuthzDuplicateNameException e) {
        }
        role.setDescription("changed");
        boss.saveRole(sid, role);
        assertEquals("changed", boss.findRole(sid, id).getRole().getDescription());

        // getAllRoles includes the system role Super User Role, and getNonSystemOwnedRoles leaves
        // it out.
        assertTrue(names(boss.getAllRoles(sid)).contains("Super User Role"));
        assertTrue(names(boss.getAllRoles(sid, null)).contains("r60001"));
        String nonSystem = names(boss.getNonSystemOwnedRoles(sid, null));
        assertTrue(nonSystem.contains("r60001") && !nonSystem.contains("Super User Role"));
        // The id array lists roles to leave out of the result, so r60001 disappears here and in
        // the subject query two lines below.
        assertFalse(names(boss.getNonSystemOwnedRoles(sid, rid, null)).contains("r60001"));
        assertEquals("[r60001]", names(boss.getNonSystemOwnedRolesForSubject(sid, 60001)));
        assertEquals("[]", names(boss.getNonSystemOwnedRolesForSubject(sid, new Integer(60001), rid, null)));
        // A null subject array yields an empty list.
        assertEquals("[]", names(boss.getNonSystemOwnedRolesForSubject(sid, (Integer[]) null, null)));
        assertEquals("[r60001]", names(boss.getRolesById(sid, rid, null)));
        assertTrue(names(boss.getRolesForSubject(sid, 1)).contains("r60001"));
        assertEquals("[r60001]", names(boss.getRolesForGroup(sid, 60001, null)));
        assertTrue(names(boss.getAvailableRolesForGroup(sid, 60002, null, null)).contains("r60001"));
        // Available lists leave out roles already held: group 60002 can still take r60001, but
        // member 60001 cannot.
        assertFalse(names(boss.getAvailableRolesForSubject(sid, 60001, null, null)).contains("r60001"));
        assertEquals("[u60001]", names(boss.getSubjectsForRole(sid, id, null)));
        // The subject ids passed are left out as well as current members: u60001 is a member and
        // u60003 is excluded.
        String avail = names(boss.getAvailableSubjectsForRole(sid, id, ids(60003), null));
        assertTrue(avail.contains("u60002") && !avail.contains("u60001") && !avail.contains("u60003"));
        assertEquals("[g60001]", names(boss.getResourceGroupsForRole(sid, id, null)));
        assertTrue(names(boss.getAvailableResourceGroupsForRole(sid, id, null, null)).contains("g60002"));

        // Trace: the members start as [u60001]; adding 60002 and 60003 and removing 60001 and
        // 60002 gives [u60003]; then 60002 joins and 60003 leaves through the subject-side calls,
        // giving [u60002].
        boss.addSubjectsForRole(sid, role, ids(60002));
        boss.addSubjectsForRole(sid, role, new AuthzSubjectValue[] {subject(60003)});
        boss.removeSubjectsForRole(sid, role, ids(60001));
        boss.removeSubjectsForRole(sid, role, new AuthzSubjectValue[] {subject(60002)});
        assertEquals("[u60003]", names(boss.getSubjectsForRole(sid, id, null)));
        boss.addRolesForSubject(sid, subject(60002), rid);
        boss.removeRolesForSubject(sid, subject(60003), rid);
        assertEquals("[u60002]", names(boss.getSubjectsForRole(sid, id, null)));

        ResourceGroupValue[] g1 = {new ResourceGroupValue(60001, null, false)};
        // Trace: the groups start as [g60001]; adding 60002 and removing 60001 gives [g60002];
        // adding 60001 and removing 60002 gives [g60001]; the group-side calls add 60002 and
        // remove 60001, giving [g60002].
        boss.addResourceGroupsForRole(sid, role, ids(60002));
        boss.removeResourceGroupsForRole(sid, role, g1);
        assertEquals("[g60002]", names(boss.getResourceGroupsForRole(sid, id, null)));
        boss.addResourceGroupsForRole(sid, role, g1);
        boss.removeResourceGroupsForRole(sid, role, ids(60002));
        boss.addResourceGroupForRoles(sid, 60002, rid);
        boss.removeResourceGroupRoles(sid, 60001, rid);
        assertEquals("[g60002]", names(boss.getResourceGroupsForRole(sid, id, null)));

        // u60001 left the members above, yet after becoming owner it finds the role among its
        // roles.
        boss.changeOwnerForRole(sid, role, subject(60001));
        assertEquals("u60001", boss.findRole(sid, id).getOwner().getName());
        assertTrue(names(boss.getRolesForSubject(sid, 60001)).contains("r60001"));

        // Replaces the operations rather than adding to them: viewSubject and createRole are gone
        // afterwards.
        boss.setOperationsForRole(sid, role, ops(boss.getAllOperations(sid), new String[] {"removeRole", "administerCAM"}));
        // The map is keyed by resource type and holds lists of operations; a type with no
        // operation has no key.
        Map map = boss.getRoleOperationMap(sid, id);
        assertEquals("[removeRole]", names((List) map.get("covalentAuthzRole")));
        assertNull(map.get("covalentAuthzSubject"));
        // With the map, the admin operation set above is returned; given null instead, the call
        // returns null, as the local test checks.
        assertEquals("administerCAM", boss.getRoleAdminOperation(sid, map).getName());

        boss.removeRoles(sid, rid);
        assertFalse(names(boss.getAllRoles(sid)).contains("r60001"));
    }

    @Test
    public void operationsAndPermissionsThroughTheLocalHome() throws Exception {
        RoleBossLocal boss = RoleBossUtil.getLocalHome().create();
        assertTrue(names(boss.getAllOperations(sid)).contains("controlPlatform"));
        assertEquals("administerCAM", boss.getAdminOperation(sid).getName());
        assertNull(boss.getRoleAdminOperation(sid, null));
        // Six permissions in a fixed order, each giving the operation for a resource type;
        // viewPlatform is not among the operations inserted here.
        List perms = boss.getPermissions(sid);
        String[][] want = {{"view", "covalentEAMPlatform", "viewPlatform"}, {"create", "covalentAuthzRole", "createRole"},
            {"modify", "covalentAuthzResourceGroup", "modifyResourceGroup"}, {"delete", "covalentAuthzRole", "removeRole"},
            {"alert", "covalentAuthzResourceGroup", "manageGroupAlerts"}, {"control", "covalentEAMPlatform", "controlPlatform"}};
        assertEquals(6, perms.size());
        for (int i = 0; i < want.length; i++) {
            Permission p = (Permission) perms.get(i);
            assertEquals(want[i][0], p.getName());
            assertEquals(want[i][2], ((OperationValue) p.getOperation(want[i][1])).getName());
        }
        // A resource type with no operation in the permission yields null.
        assertNull(((Permission) perms.get(5)).getOperation("covalentEAMServer"));
    }

    @Test
    public void notificationCalendarIsReplacedOnSecondSave() throws Exception {
        RoleBossLocal boss = RoleBossUtil.getLocalHome().create();
        RoleValue rv = new RoleValue();
        rv.setName("r60002");
        // A role with no operations, members or groups is enough to own calendars.
        Integer id = boss.createRole(sid, rv, null, null, null).getRole().getId();
        // One start and one end for each weekday index 0..6; only the days flagged true in the
        // boolean array become entries.
        int[] starts = {60, 0, 120, 0, 0, 0, 0};
        int[] ends = {600, 0, 720, 0, 0, 0, 0};
        // Two days flagged give two entries in one calendar named Role<id>Alertable.
        boss.saveNotificationCalendar(sid, id, new boolean[] {true, false, true, false, false, false, false},
                                      starts, ends, AlertableRoleCalendarType.ALERTABLE);
        Calendar cal = (Calendar) boss.getRoleCalendar(sid, id, AlertableRoleCalendarType.ALERTABLE).iterator().next();
        assertEquals("Role" + id + "Alertable", cal.getName());
        assertEquals(2, cal.getEntries().size());
        assertTrue(cal.containsTime(time(java.util.Calendar.TUESDAY, 12, 0)));

        // Saving again with one day flagged leaves a single calendar with one entry, so the save
        // replaces the earlier calendar and Tuesday noon falls outside it.
        boss.saveNotificationCalendar(sid, id, new boolean[] {false, true, false, false, false, false, false},
                                      starts, ends, AlertableRoleCalendarType.ALERTABLE);
        Collection cals = boss.getRoleCalendar(sid, id, AlertableRoleCalendarType.ALERTABLE);
        assertEquals(1, cals.size());
        cal = (Calendar) cals.iterator().next();
        assertEquals(1, cal.getEntries().size());
        assertFalse(cal.containsTime(time(java.util.Calendar.TUESDAY, 12, 0)));
        // Only the alertable type was saved, so the other type has no calendar.
        assertTrue(boss.getRoleCalendar(sid, id, AlertableRoleCalendarType.NOT_ALERTABLE).isEmpty());
    }

    static long time(int weekday, int hour, int minute) {
        // Moves today's date to the given weekday of the current week and sets the hour and
        // minute; seconds and milliseconds stay those of now.
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.set(java.util.Calendar.DAY_OF_WEEK, weekday);
        c.set(java.util.Calendar.HOUR_OF_DAY, hour);
        c.set(java.util.Calendar.MINUTE, minute);
        return c.getTimeInMillis();
    }
}
