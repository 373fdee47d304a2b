/*
 * Session bean facade for role administration. Most methods turn the session ID into the caller's
 * subject through the shared SessionManager, then hand that subject and the arguments to the role
 * manager from getRoleManager() or to the PermissionManager. Those managers run the actual queries
 * and changes. The bean keeps no per-call state beyond its two fields, so its methods can be
 * called in any order. Two methods do their own work: saveNotificationCalendar reuses or creates a
 * role calendar and refills it through the calendar manager, and getPermissions regroups the full
 * operation list into six UI permission buckets.
 */
package com.pelrazo.hq.bizapp.server.session;

import com.pelrazo.hq.bizapp.shared.uibeans.Permission;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.CreateException;
import javax.ejb.FinderException;
import javax.ejb.RemoveException;
import javax.ejb.SessionBean;
import javax.naming.NamingException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hyperic.hq.auth.shared.SessionManager;
import org.hyperic.hq.auth.shared.SessionNotFoundException;
import org.hyperic.hq.auth.shared.SessionTimeoutException;
import org.hyperic.hq.authz.server.session.Role;
import org.hyperic.hq.authz.server.session.RoleCalendarType;
import org.hyperic.hq.authz.shared.AuthzDuplicateNameException;
import org.hyperic.hq.authz.shared.AuthzSubjectValue;
import org.hyperic.hq.authz.shared.OperationValue;
import org.hyperic.hq.authz.shared.PermissionException;
import org.hyperic.hq.authz.shared.PermissionManager;
import org.hyperic.hq.authz.shared.PermissionManagerFactory;
import org.hyperic.hq.authz.shared.ResourceGroupValue;
import org.hyperic.hq.authz.shared.RoleManagerLocal;
import org.hyperic.hq.authz.shared.RoleValue;
import org.hyperic.hq.authz.values.OwnedRoleValue;
import org.hyperic.hq.common.server.session.Calendar;
import org.hyperic.hq.common.server.session.CalendarManagerEJBImpl;
import org.hyperic.hq.common.shared.CalendarManagerLocal;
import org.hyperic.util.pager.PageControl;
import org.hyperic.util.pager.PageList;

/**
 * Stateless facade over the role and permission managers; its EJB lifecycle callbacks at the
 * bottom are empty, so it needs no setup or teardown.
 */
public class RoleBossEJBImpl extends BizappSessionEJB
    implements SessionBean 
{
    private Log log = LogFactory.getLog(RoleBossEJBImpl.class);
    /**
     * Shared session registry; getSubject on it raises SessionNotFoundException or
     * SessionTimeoutException for an unknown or expired session, which is how every
     * session-checked method here fails before touching the role manager.
     */
    private SessionManager manager = SessionManager.getInstance();

    /**
     * Assigns existing roles, given only by id, to the user: the ids are first resolved into role
     * values under the caller's identity, then all of them are added in one addRoles call.
     */
    public void addRolesForSubject (Integer sessionID,
                                    AuthzSubjectValue user,
                                    Integer roleIds[])
        throws NamingException, FinderException, 
        PermissionException, SessionTimeoutException, SessionNotFoundException 
    {
        // The caller's subject, not the target user, is what the role manager receives as the
        // acting subject for both the lookup and the assignment.
        AuthzSubjectValue whoami = manager.getSubject(sessionID);
        RoleManagerLocal localrm = getRoleManager();
        // Look up the "hollow" roles based on their ids
        List lroles = localrm.getRolesById(whoami, roleIds, PageControl.PAGE_ALL);
        // Call the Role manager to assign them to the user
        RoleValue roles[] = new RoleValue[] {};
        // Passing a typed empty array makes toArray return a RoleValue[] sized to the list; the
        // no-argument toArray would return Object[] and the cast would throw ClassCastException.
        roles = (RoleValue[]) lroles.toArray(roles);
        // The roles that were found are what get added; an id that matched no role is absent from
        // lroles and simply not assigned.
        localrm.addRoles(whoami, user, roles);
    }

    /**
     * @return PageList of roles
     * 
     * @ejb:interface-method
     */
    public PageList getNonSystemOwnedRoles(Integer sessionId, Integer exclude[],
    									   PageControl pc)
        throws NamingException, FinderException,
               PermissionException, SessionTimeoutException,
               SessionNotFoundException {
        // Resolves the caller, then lets the role manager list all non-system roles except the ids
        // in exclude, paged by pc.
        AuthzSubjectValue subject = manager.getSubject(sessionId);
        return getRoleManager().getAllNonSystemOwnedRoles(subject, exclude, pc);
    }
    
    /**
     * @return PageList of roles
     * 
     * @ejb:interface-method
     */
    public PageList getNonSystemOwnedRoles(Integer sessionId, PageControl pc)
        throws NamingException, FinderException,
               PermissionException, SessionTimeoutException,
               SessionNotFoundException 
    {
        // A null exclude array asks for the same listing with nothing excluded.
        return getNonSystemOwnedRoles(sessionId, null, pc);
    }
    
    /**
     * @return PageList of roles
     * 
     * @ejb:interface-method
     */
    public PageList getNonSystemOwnedRolesForSubject(Integer sessionId, Integer subjId)
        throws NamingException, FinderException, PermissionException, 
               SessionTimeoutException, SessionNotFoundException {
        // PAGE_ALL asks for every matching role in a single page instead of a caller-chosen
        // window.
        return getNonSystemOwnedRolesForSubject(sessionId, subjId, PageControl.PAGE_ALL);
    }
    
    /**
     * @return PageList of roles
     * 
     * @ejb:interface-method
     */
    public PageList getNonSystemOwnedRolesForSubject(Integer sessionId, Integer subjId, 
    												 PageControl pc)
        throws NamingException, FinderException, PermissionException, 
               SessionTimeoutException, SessionNotFoundException {
        // Delegates to the four-argument overload with a null exclude list, so no roles are
        // filtered out for this subject.
        return getNonSystemOwnedRolesForSubject(sessionId, subjId, null, pc);
    }

    /**
     * @return PageList of roles
     * 
     * @ejb:interface-method
     */
    public PageList getNonSystemOwnedRolesForSubject(Integer sessionId, Integer exclude[],
    												 PageControl pc)
        throws NamingException, FinderException, PermissionException, 
               SessionTimeoutException, SessionNotFoundException {
        // The caller is both the acting subject and the subject whose roles are listed, so this
        // overload shows a user their own non-system roles.
        AuthzSubjectValue caller = manager.getSubject(sessionId);
        // Passing caller.getId() as subjId routes through the general overload, which looks the
        // session up a second time.
        return getNonSystemOwnedRolesForSubject(sessionId, caller.getId(), exclude, pc);
    }

    
    /**
     * @return PageList of roles
     *
     * @ejb:interface-method
     */
    public PageList getNonSystemOwnedRolesForSubject(Integer sessionId, Integer subjId,
    												 Integer exclude[],
    												 PageControl pc)
        throws NamingException, FinderException, PermissionException, 
               SessionTimeoutException, SessionNotFoundException {
        AuthzSubjectValue callerSubjectValue = manager.getSubject(sessionId);
        // Only the id is set on this value; it identifies whose roles to list, while the caller's
        // full subject stays the acting subject for the query.
        AuthzSubjectValue intendedSubjectValue = new AuthzSubjectValue();
        intendedSubjectValue.setId(subjId);
        return getRoleManager().getNonSystemOwnedRoles(callerSubjectValue, intendedSubjectValue, exclude, pc);
     }

    /**
     * Mirror of addRolesForSubject: the ids are resolved to role values by the caller, then
     * detached from the user in one removeRoles call.
     */
    public void removeRolesForSubject(Integer sessionID, AuthzSubjectValue user, Integer roleIds[])
        throws NamingException, FinderException, PermissionException, 
               SessionTimeoutException, SessionNotFoundException {
        AuthzSubjectValue whoami = manager.getSubject(sessionID);
        RoleManagerLocal localrm = getRoleManager();
        // Figure out the role values for the ids
        RoleValue roles[] = new RoleValue[] {};
        List lroles = localrm.getRolesById(whoami, roleIds, PageControl.PAGE_ALL);
        roles = (RoleValue[]) lroles.toArray(roles);
        localrm.removeRoles(whoami, user, roles);
    }

    /**
     * 
     * 
     * @ejb:interface-method
     */
    public OwnedRoleValue createRole(Integer sessionId, RoleValue role,
            OperationValue[] operations, Integer[] subjectIds,
            Integer[] groupIds) throws NamingException, FinderException,
            CreateException, PermissionException, SessionTimeoutException,
            SessionNotFoundException, AuthzDuplicateNameException {
        // Creates the role with its operations, members and groups in one call; the manager
        // returns the new primary key.
        AuthzSubjectValue who = manager.getSubject(sessionId);
        Integer pk = getRoleManager().createOwnedRole(who, role, operations, subjectIds, groupIds);
        // Re-reads the role by the new key so the caller gets the stored owned-role value rather
        // than the input RoleValue; a FinderException here surfaces after the create has already
        // run.
        return getRoleManager().findOwnedRoleById(who, pk);
    }

    /**
     * 
     * 
     * @ejb:interface-method
     */
    public void saveRole(Integer sessionId, RoleValue role)
        throws NamingException, FinderException, PermissionException,
               SessionTimeoutException, SessionNotFoundException, AuthzDuplicateNameException {
        // Writes the edited role back; AuthzDuplicateNameException propagates when the manager
        // rejects the role's name.
        AuthzSubjectValue who = manager.getSubject(sessionId);
        getRoleManager().saveRole(who, role);
    }

    /** Set the notification calendar for a {@link Role}
     * @param sessionId User's session ID
     * @param roleId Role ID 
     * @param weekdays array indicating which days of the week get an entry
     * @param starts array of when the period starts for each day
     * @param ends array of when the period ends for each day
     * @param type The {@link RoleCalendarType}
     * @ejb:interface-method
     */
    public void saveNotificationCalendar(Integer sessionId, Integer roleId, 
                                         boolean[] weekdays, 
                                         int[] starts, 
                                         int[] ends, RoleCalendarType type)
        throws SessionNotFoundException, SessionTimeoutException, PermissionException 
    {
        // The caller's subject is needed only when a calendar has to be created; the lookup still
        // enforces a live session either way.
        AuthzSubjectValue who = manager.getSubject(sessionId);
        // The role is fetched directly by id, without passing the caller.
        Role role = getRoleManager().findRoleById(roleId);
        Collection cals = role.getCalendars(type);
        CalendarManagerLocal calMan = CalendarManagerEJBImpl.getOne();
        Calendar cal;
        
        // No calendar of this type exists yet for the role, so one is created and attached before
        // entries are added.
        if (cals.isEmpty()) {
            // The name joins "Role", the role id and the type's string form; for role 7 it begins
            // "Role7" followed by the type's toString().
            String calName = new StringBuffer().append("Role").append(roleId).
                append(type).toString();

            cal = getRoleManager().createCalendar(who, role, 
                                                  calName, type).getCalendar();
        } else {
            // When calendars of this type already exist, only the first one from the iterator is
            // reused; its old entries are removed so the new weekly schedule replaces rather than
            // adds to the previous one.
            cal = (Calendar)cals.iterator().next();
            calMan.removeEntries(cal);
        }
        
        // The array index is the weekday index given to addWeekEntry. starts and ends are read
        // only at indexes where weekdays is true, so they must be at least that long. For example,
        // weekdays {false, true}, starts {0, 540}, ends {0, 1020} adds one entry for index 1 with
        // 540 and 1020.
        for (int i=0; i < weekdays.length; i++) {
            if (weekdays[i])
                calMan.addWeekEntry(cal, i, starts[i], ends[i]);
        }
    }
    /**
     * Returns the role's calendars of the given type straight from the role; sessionId is not
     * consulted here, so no session lookup or session exception occurs.
     */
    public Collection getRoleCalendar(Integer sessionId, Integer roleId, 
                                      RoleCalendarType type) 
    {
        Role role = getRoleManager().findRoleById(roleId);
        return role.getCalendars(type);
    }
    /**
     * 
     * 
     * @ejb:interface-method
     */
    public void setOperationsForRole(Integer sessionId, RoleValue role,
            OperationValue[] operations) throws NamingException,
            FinderException, PermissionException, SessionTimeoutException,
            SessionNotFoundException {
        // Hands the role and the full operation array to the manager's setOperations with the
        // caller as acting subject.
        AuthzSubjectValue who = manager.getSubject(sessionId);
        getRoleManager().setOperations(who, role, operations);
    }

    /**
     * 
     * 
     * @ejb:interface-method
     */
    public void addSubjectsForRole(Integer sessionId, RoleValue role,
            AuthzSubjectValue[] subjects) throws NamingException,
            FinderException, PermissionException, SessionTimeoutException,
            SessionNotFoundException {
        // Adds members given as subject value objects; the overload below takes bare subject ids
        // instead.
        AuthzSubjectValue who = manager.getSubject(sessionId);
        getRoleManager().addSubjects(who, role, subjects);
    }

    /**
     * 
     * 
     * @ejb:interface-method
     */
    public void addSubjectsForRole(Integer sessionId, RoleValue role,
            Integer[] subjectIds) throws NamingException, FinderException,
            PermissionException, SessionTimeoutException,
            SessionNotFoundException {
        // Adds members by subject id, for callers that hold only ids.
        AuthzSubjectValue who = manager.getSubject(sessionId);
        getRoleManager().addSubjects(who, role, subjectIds);
    }

    /**
     * 
     * 
     * @ejb:interface-method
     */
    public void removeSubjectsForRole(Integer sessionId, RoleValue role,
            Integer[] subjectIds) throws NamingException, FinderException,
            PermissionException, SessionTimeoutException,
            SessionNotFoundException {
        // Detaches the listed subject ids from the role, acting as the session's caller.
        AuthzSubjectValue who = manager.getSubject(sessionId);
        getRoleManager().removeSubjects(who, role, subjectIds);
    }

    /**
     * 
     * 
     * @ejb:interface-method
     */
    public void removeSubjectsForRole(Integer sessionId, RoleValue role,
            AuthzSubjectValue[] subjects) throws NamingException,
            FinderException, PermissionException, SessionTimeoutException,
            SessionNotFoundException {
        // Same removal as the id-based overload, but with subjects passed as value objects.
        AuthzSubjectValue who = manager.getSubject(sessionId);
        getRoleManager().removeSubjects(who, role, subjects);
    }

    /**
     * 
     * 
     * @ejb:interface-method
     */
    public void addResourceGroupsForRole(Integer sessionId, RoleValue role,
            ResourceGroupValue[] groups) throws NamingException,
            FinderException, PermissionException, SessionTimeoutException,
            SessionNotFoundException {
        // Grants the role access to groups given as value objects, acting as the caller.
        AuthzSubjectValue who = manager.getSubject(sessionId);
        getRoleManager().addResourceGroups(who, role, groups);
    }

    /**
     * 
     * 
     * @ejb:interface-method
     */
    public void addResourceGroupsForRole(Integer sessionId, RoleValue role,
            Integer[] groupIds) throws NamingException, FinderException,
            PermissionException, SessionTimeoutException,
            SessionNotFoundException {
        // Id-based variant of adding resource groups to a single role.
        AuthzSubjectValue who = manager.getSubject(sessionId);
        getRoleManager().addResourceGroups(who, role, groupIds);
    }


    /**
     * 
     * @param roles are role ids
     * @ejb:interface-method
     */ 
    public void 
    addResourceGroupForRoles(Integer sessionId, Integer gid, Integer[] roles) 
        throws NamingException, FinderException, PermissionException, 
               SessionTimeoutException, SessionNotFoundException 
    {
        // Works the other way from addResourceGroupsForRole: one group id is attached to many
        // roles, whose ids are in the roles array.
        AuthzSubjectValue who = manager.getSubject(sessionId);
        getRoleManager().addResourceGroupRoles(who, gid, roles);
    }
    
    /**
     * 
     * 
     * @ejb:interface-method
     */
    public void removeResourceGroupsForRole(Integer sessionId, RoleValue role,
            Integer[] groupIds) throws NamingException, FinderException,
            PermissionException, SessionTimeoutException,
            SessionNotFoundException {
        // Detaches the listed group ids from this one role.
        AuthzSubjectValue who = manager.getSubject(sessionId);
        getRoleManager().removeResourceGroups(who, role, groupIds);

    }

    /**
     * 
     * 
     * @ejb:interface-method
     */
    public void removeResourceGroupsForRole(Integer sessionId, RoleValue role,
            ResourceGroupValue[] groups) throws NamingException,
            FinderException, PermissionException, SessionTimeoutException,
            SessionNotFoundException {
        // Value-object variant of detaching resource groups from one role.
        AuthzSubjectValue who = manager.getSubject(sessionId);
        getRoleManager().removeResourceGroups(who, role, groups);
    }


    /**
     * 
     * 
     * @ejb:interface-method
     */
    public void removeResourceGroupRoles(Integer sessionId, Integer groupId,
                                         Integer[] roles) 
        throws NamingException, FinderException,
               PermissionException, SessionTimeoutException,
               SessionNotFoundException {
        // Inverse of addResourceGroupForRoles: one group id is detached from each listed role id.
        AuthzSubjectValue who = manager.getSubject(sessionId);
        getRoleManager().removeResourceGroupRoles(who, groupId, roles);
    }

    /**
     * 
     * 
     * @ejb:interface-method
     */
    public void changeOwnerForRole(Integer sessionId, RoleValue role,
            AuthzSubjectValue owner) throws NamingException, FinderException,
            PermissionException, SessionTimeoutException,
            SessionNotFoundException {
        // The caller acts and owner becomes the role's new owner; the manager decides whether the
        // caller may do this.
        AuthzSubjectValue who = manager.getSubject(sessionId);
        getRoleManager().changeOwner(who, role, owner);
    }

    /**
     * 
     * 
     * @ejb:interface-method
     */
    public PageList getAvailableSubjectsForRole(Integer sessionId, 
    											Integer roleId, 
    											Integer exclude[], 
                                                PageControl pc)
        throws NamingException, FinderException, PermissionException, 
               SessionTimeoutException, SessionNotFoundException {
        // Lists subjects not yet in the role, minus the ids in exclude, paged by pc.
        AuthzSubjectValue who = manager.getSubject(sessionId);
        return getRoleManager().getAvailableSubjects(who, roleId, exclude, pc);
    }

    /**
     * 
     * 
     * @ejb:interface-method
     */
    public OwnedRoleValue findRole(Integer sessionId, Integer roleId)
        throws NamingException, FinderException,
               PermissionException, SessionTimeoutException,
               SessionNotFoundException {
        // Returns the role with its owner as seen by the calling subject.
        AuthzSubjectValue subject = manager.getSubject(sessionId);
        return getRoleManager().findOwnedRoleById(subject, roleId);
    }

    /**
     * 
     * @ejb:interface-method
     */
    public PageList getSubjectsForRole(Integer sessionId, Integer roleId, PageControl pc)
        throws NamingException, FinderException, PermissionException, 
               SessionTimeoutException, SessionNotFoundException {
        // Pages through the subjects that currently hold the role.
        AuthzSubjectValue who = manager.getSubject(sessionId);
        return getRoleManager().getSubjects(who, roleId, pc);
    }

    /**
     * Get the roles associated with a given resource group.
     * @param id the group identifier
     * 
     * @ejb:interface-method
     */
    public PageList getRolesForGroup(Integer sessionId, Integer id,
                                     PageControl pc)
        throws SessionNotFoundException, SessionTimeoutException,
               PermissionException, NamingException, FinderException {
        // Lists the roles linked to resource group id, paged by pc.
        AuthzSubjectValue subject = manager.getSubject(sessionId);
        return getRoleManager().getResourceGroupRoles(subject, id, pc);
    }
    
    /**
     * Get the roles available for a given resource group.
     * @param id the group identifier
     * 
     * @ejb:interface-method
     */
    public PageList getAvailableRolesForGroup(Integer sessionId, Integer id,
                                              Integer[] exclude,
                                              PageControl pc)
        throws SessionNotFoundException, SessionTimeoutException,
               PermissionException, NamingException, FinderException {
        // Lists roles that could still be linked to the group, minus the exclude ids.
        AuthzSubjectValue subject = manager.getSubject(sessionId);
        return getRoleManager().getAvailableGroupRoles(subject, id, exclude, pc);
    }

    /**
     * 
     * @ejb:interface-method
     */
    public PageList getRolesById(Integer sessionId, Integer[] ids,
                                 PageControl pc)
        throws NamingException, FinderException, 
               PermissionException, SessionTimeoutException, SessionNotFoundException 
    {
        // Batch lookup of role values by id under the caller's identity, the same lookup the add
        // and remove methods above use internally.
        AuthzSubjectValue subject = manager.getSubject(sessionId);
        return getRoleManager().getRolesById(subject, ids, pc);
    }

    /**
     * 
     * @ejb:interface-method
     */
    public PageList getAvailableRolesForSubject(Integer sessionId, Integer subjectId,
    											Integer exclude[],
                                      			PageControl pc)
        throws NamingException, FinderException, PermissionException, 
               SessionTimeoutException, SessionNotFoundException {
        // The constant false is passed as the manager's second argument, together with the target
        // subject id and the exclude list.
        AuthzSubjectValue who = manager.getSubject(sessionId);
        return getRoleManager().getAvailableRoles(who, false, subjectId, exclude, pc);
    }

    /**
     *
     * @ejb:interface-method
     */
    public List getRolesForSubject(Integer sessionId, Integer subjectId)
        throws NamingException, FinderException, PermissionException, 
               SessionTimeoutException, SessionNotFoundException, CreateException
    {
        // The lookup enforces a live session, but its result is not passed on: the roles below are
        // fetched for the intended subject alone.
        AuthzSubjectValue subject = this.manager.getSubject(sessionId);
        // A value carrying only the id is enough to name whose owned roles to fetch.
        AuthzSubjectValue intendedSubject = new AuthzSubjectValue();
        intendedSubject.setId(subjectId);
        // A null page control is passed, leaving paging to the manager's handling of null.
        return getRoleManager().getOwnedRoles(intendedSubject, null);
    }

    /**
     *
     * @ejb:interface-method
     */
    public void removeRoles(Integer sessionId, Integer roleIds[])
        throws RemoveException, PermissionException,  SessionTimeoutException, 
               SessionNotFoundException 
    {
        // Resolved once and reused as the acting subject for every removal in the loop.
        AuthzSubjectValue who = this.manager.getSubject(sessionId);
        RoleManagerLocal localrm = getRoleManager();

        // Roles are removed one call at a time; if a removal throws, the ids after it in the array
        // are not processed.
        for (int i = 0; i < roleIds.length; i++) {
            localrm.removeRole(who, roleIds[i]);
        }
    }

    /**
     *
     * @ejb:interface-method
     */
    public PageList getAvailableResourceGroupsForRole(Integer sessionId, Integer roleId,
                                                      Integer[] groupIds,
                                                      PageControl pc)
        throws NamingException, FinderException, PermissionException, 
               SessionTimeoutException, SessionNotFoundException 
    {
        // Lists groups the role could still be given, minus the ids in groupIds.
        AuthzSubjectValue who = this.manager.getSubject(sessionId);
        return getRoleManager().getAvailableResourceGroups(who, roleId, groupIds, pc);
    }

    /**
     * 
     * 
     * @ejb:interface-method
     */
    public PageList getResourceGroupsForRole(Integer sessionId, Integer roleId,
                                             PageControl pc)
        throws NamingException, FinderException, PermissionException, 
               SessionTimeoutException, SessionNotFoundException 
    { 
        AuthzSubjectValue who = this.manager.getSubject(sessionId); 
        // The constant false is passed as the system argument of
        // getResourceGroupsByRoleIdAndSystem.
        return getRoleManager().getResourceGroupsByRoleIdAndSystem(who, roleId, false, pc); 
    } 


    /**
     *
     * @ejb:interface-method
     */
    public List getAllOperations(Integer sessionId)
        throws NamingException, FinderException, PermissionException, 
               SessionTimeoutException, SessionNotFoundException 
    {
        // Resolves the caller before asking the permission manager for every defined operation.
        AuthzSubjectValue subject = this.manager.getSubject(sessionId);
        PermissionManager pm = PermissionManagerFactory.getInstance();
        // A null second argument is passed in place of a page control.
        return pm.getAllOperations(subject, null);
    }
    
    /**
     * Get the list of grouped permissions for web, i.e.
     * list of Permissions: [view, create, modify, delete, alert, control]
     * where each Permission has a resourceType-to-operation _map_
     */
    public List getPermissions(Integer sessionId) 
        throws NamingException, FinderException, PermissionException, 
               SessionTimeoutException, SessionNotFoundException {
        // Reuses getAllOperations, so session lookup and its exceptions happen there.
        List operations = getAllOperations(sessionId);
        ArrayList perms = new ArrayList();
        
        // A null operation list yields an empty permission list instead of a NullPointerException
        // in the indexing loop.
        if (operations == null) {
            return perms;
        }
        Iterator i = operations.iterator();

        // Create an index by name
        HashMap opIdx = new HashMap(operations.size());
        while (i.hasNext()) {
            OperationValue op = (OperationValue) i.next();
            opIdx.put(op.getName(), op);
        }
        
        // Six buckets, one per UI action; each maps a resource type name to the operation for that
        // action.
        Permission viewPerms = new Permission("view");
        Permission createPerms = new Permission("create");
        Permission modifyPerms = new Permission("modify");
        Permission deletePerms = new Permission("delete");
        Permission alertPerms = new Permission("alert");
        Permission ctrlPerms = new Permission("control");


        // Add each of the operations
        viewPerms.putOperation("covalentAuthzSubject",
                (OperationValue)opIdx.get("viewSubject"));
        viewPerms.putOperation("covalentAuthzRole",
                (OperationValue)opIdx.get("viewRole"));
        viewPerms.putOperation("covalentAuthzResourceGroup",
                (OperationValue)opIdx.get("viewResourceGroup"));
        viewPerms.putOperation("covalentEAMPlatform",
                (OperationValue)opIdx.get("viewPlatform"));
        viewPerms.putOperation("covalentEAMServer",
                (OperationValue)opIdx.get("viewServer"));
        viewPerms.putOperation("covalentEAMService",
                (OperationValue)opIdx.get("viewService"));
        viewPerms.putOperation("covalentEAMApplication",
                (OperationValue)opIdx.get("viewApplication"));

        // The resource group type has no create entry; only the listed types get one.
        createPerms.putOperation("covalentAuthzSubject",
                (OperationValue)opIdx.get("createSubject"));
        createPerms.putOperation("covalentAuthzRole",
                (OperationValue)opIdx.get("createRole"));
        createPerms.putOperation("covalentEAMPlatform",
                (OperationValue)opIdx.get("createPlatform"));
        // Server and service creation are looked up under the addServer and addService names, not
        // createServer and createService.
        createPerms.putOperation("covalentEAMServer",
                (OperationValue)opIdx.get("addServer"));
        createPerms.putOperation("covalentEAMService",
                (OperationValue)opIdx.get("addService"));
        createPerms.putOperation("covalentEAMApplication",
                (OperationValue)opIdx.get("createApplication"));
        // EscalationScheme appears only in the create, modify and delete buckets.
        createPerms.putOperation("EscalationScheme",
                (OperationValue)opIdx.get("createEscalation"));

        modifyPerms.putOperation("covalentAuthzSubject",
                (OperationValue)opIdx.get("modifySubject"));
        modifyPerms.putOperation("covalentAuthzRole",
                (OperationValue)opIdx.get("modifyRole"));
        modifyPerms.putOperation("covalentAuthzResourceGroup",
                (OperationValue)opIdx.get("modifyResourceGroup"));
        modifyPerms.putOperation("covalentEAMPlatform",
                (OperationValue)opIdx.get("modifyPlatform"));
        modifyPerms.putOperation("covalentEAMServer",
                (OperationValue)opIdx.get("modifyServer"));
        modifyPerms.putOperation("covalentEAMService",
                (OperationValue)opIdx.get("modifyService"));
        modifyPerms.putOperation("covalentEAMApplication",
                (OperationValue)opIdx.get("modifyApplication"));
        modifyPerms.putOperation("EscalationScheme",
                (OperationValue)opIdx.get("modifyEscalation"));

        // Delete permissions map to the remove-prefixed operation names.
        deletePerms.putOperation("covalentAuthzSubject",
                (OperationValue)opIdx.get("removeSubject"));
        deletePerms.putOperation("covalentAuthzRole",
                (OperationValue)opIdx.get("removeRole"));
        deletePerms.putOperation("covalentAuthzResourceGroup",
                (OperationValue)opIdx.get("removeResourceGroup"));
        deletePerms.putOperation("covalentEAMPlatform",
                (OperationValue)opIdx.get("removePlatform"));
        deletePerms.putOperation("covalentEAMServer",
                (OperationValue)opIdx.get("removeServer"));
        deletePerms.putOperation("covalentEAMService",
                (OperationValue)opIdx.get("removeService"));
        deletePerms.putOperation("covalentEAMApplication",
                (OperationValue)opIdx.get("removeApplication"));
        deletePerms.putOperation("EscalationScheme",
                (OperationValue)opIdx.get("removeEscalation"));
       
        // Alert management covers groups and the four EAM types but not subjects or roles.
        alertPerms.putOperation("covalentAuthzResourceGroup",
                (OperationValue)opIdx.get("manageGroupAlerts"));
        alertPerms.putOperation("covalentEAMPlatform",
                (OperationValue)opIdx.get("managePlatformAlerts"));
        alertPerms.putOperation("covalentEAMServer",
                (OperationValue)opIdx.get("manageServerAlerts"));
        alertPerms.putOperation("covalentEAMService",
                (OperationValue)opIdx.get("manageServiceAlerts"));
        alertPerms.putOperation("covalentEAMApplication",
                (OperationValue)opIdx.get("manageApplicationAlerts"));

        // Control applies only to the four EAM types: platform, server, service and application.
        ctrlPerms.putOperation("covalentEAMPlatform",
                (OperationValue)opIdx.get("controlPlatform"));
        ctrlPerms.putOperation("covalentEAMServer",
                (OperationValue)opIdx.get("controlServer"));
        ctrlPerms.putOperation("covalentEAMService",
                (OperationValue)opIdx.get("controlService"));
        ctrlPerms.putOperation("covalentEAMApplication",
                (OperationValue)opIdx.get("controlApplication"));
        
        // The add order fixes the list order: view, create, modify, delete, alert, control.
        perms.add(viewPerms);
        perms.add(createPerms);
        perms.add(modifyPerms);
        perms.add(deletePerms);
        perms.add(alertPerms);
        perms.add(ctrlPerms);

        return perms;
    }

    /**
     * Get the administration operation.
     * @ejb:interface-method
     */
    public OperationValue getAdminOperation(Integer sessionId)
        throws SessionNotFoundException, SessionTimeoutException,
               PermissionException, NamingException, FinderException {
        // Scans the full operation list for the one named administerCAM.
        AuthzSubjectValue subject = this.manager.getSubject(sessionId);
        PermissionManager pm = PermissionManagerFactory.getInstance();

        // Unlike getPermissions, this method does not check the list for null before iterating.
        List operations = pm.getAllOperations(subject, null);
        Iterator oi = operations.iterator();
        while (oi.hasNext()) {
            OperationValue op =
                (OperationValue)oi.next();
            // Comparing from the literal keeps a null operation name from throwing; the first
            // match is returned.
            if ("administerCAM".equals(op.getName())) {
                return op;
            }
        }

        // Null means no operation with that name was returned for this subject.
        return null;
    }

    /**
     * Get the administration operation for a role.
     * @ejb:interface-method
     */
    public OperationValue getRoleAdminOperation(Integer sessionId, Map roleOps)
        throws SessionNotFoundException, SessionTimeoutException,
               PermissionException, NamingException, FinderException {
        // Works only on the map passed in, such as one from getRoleOperationMap; sessionId is not
        // used and no session lookup happens.
        if (roleOps == null) {
            return null;
        }

        // See if the role has the administration operation on the root resource type
        List ops = (List)roleOps.get("covalentAuthzRootResourceType");
        // A role with no operations on the root type cannot hold the admin operation.
        if (ops == null) {
            return null;
        }
        Iterator i = ops.iterator();
        while (i.hasNext()) {
            OperationValue ov = (OperationValue)i.next();
            // Same name test as getAdminOperation, but limited to the role's own root-type
            // operations.
            if ("administerCAM".equals(ov.getName())) {
                return ov;
            }
        }
        
        return null;
    }

    /**
     *
     * @ejb:interface-method
     */
    public Map getRoleOperationMap(Integer sessionId, Integer roleId)
            throws NamingException, FinderException, PermissionException,
            SessionTimeoutException, SessionNotFoundException {
        // Returns the role's operations grouped by resource type, the shape getRoleAdminOperation
        // expects as its roleOps argument.
        AuthzSubjectValue subject = this.manager.getSubject(sessionId);
        return getRoleManager().getRoleOperationMap(subject, roleId);
    }
    
    /**
     *
     * @ejb:interface-method
     */
    public List getAllRoles(Integer sessionId, PageControl pc)
        throws NamingException, FinderException,
               SessionTimeoutException, SessionNotFoundException 
    {
        // Lists all owned roles visible to the caller, paged by pc.
        AuthzSubjectValue subject = this.manager.getSubject(sessionId);
        return getRoleManager().getAllOwnedRoles(subject, pc);
    }

    /**
     *
     * @ejb:interface-method
     */
    public List getAllRoles(Integer sessionId) 
        throws NamingException, FinderException, 
        SessionTimeoutException, SessionNotFoundException {
        // A null page control is passed, leaving paging to getAllOwnedRoles's handling of null.
        return getAllRoles(sessionId, null);
    }

    /**
     * Lifecycle callbacks are no-ops because the bean holds nothing that needs to be created,
     * saved or released.
     */
    public void ejbCreate() {}
    public void ejbActivate() {}
    public void ejbPassivate() {}
    public void ejbRemove() {}
}
