/*
 * Declares the remote operations for administering roles. They create, find, save and remove
 * roles, link roles to subjects and resource groups in both directions, set role operations, and
 * read or save notification calendars. Every method takes an Integer sessionId first. Most methods
 * also declare the same session, permission, naming and finder exceptions, so callers handle one
 * failure set throughout. Many operations come in overload pairs, one taking value objects such as
 * RoleValue, AuthzSubjectValue or ResourceGroupValue, and one taking Integer id arrays.
 */
package com.pelrazo.hq.bizapp.shared;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.ejb.CreateException;
import javax.ejb.EJBObject;
import javax.ejb.FinderException;
import javax.ejb.RemoveException;
import javax.naming.NamingException;

import org.hyperic.hq.auth.shared.SessionNotFoundException;
import org.hyperic.hq.auth.shared.SessionTimeoutException;
import org.hyperic.hq.authz.server.session.RoleCalendarType;
import org.hyperic.hq.authz.shared.AuthzDuplicateNameException;
import org.hyperic.hq.authz.shared.AuthzSubjectValue;
import org.hyperic.hq.authz.shared.OperationValue;
import org.hyperic.hq.authz.shared.PermissionException;
import org.hyperic.hq.authz.shared.ResourceGroupValue;
import org.hyperic.hq.authz.shared.RoleValue;
import org.hyperic.hq.authz.values.OwnedRoleValue;
import org.hyperic.util.pager.PageControl;
import org.hyperic.util.pager.PageList;

/**
 * As an EJBObject, each method must declare RemoteException, which is why RemoteException ends
 * every throws clause here.
 */
public abstract interface RoleBoss
  extends EJBObject
{
  /**
   * Takes one groupId and many roleIds, the inverse shape of addResourceGroupsForRole, which takes
   * one role and many groups.
   */
  public abstract void addResourceGroupForRoles(Integer sessionId, Integer groupId, Integer[] roleIds)
    throws NamingException, FinderException, PermissionException, SessionTimeoutException, SessionNotFoundException, RemoteException;
  
  /**
   * Groups can be passed either as ResourceGroupValue objects or as Integer ids. The same
   * value-or-id split recurs for subjects and in the matching remove methods.
   */
  public abstract void addResourceGroupsForRole(Integer sessionId, RoleValue role, ResourceGroupValue[] groups)
    throws NamingException, FinderException, PermissionException, SessionTimeoutException, SessionNotFoundException, RemoteException;
  
  public abstract void addResourceGroupsForRole(Integer sessionId, RoleValue role, Integer[] groupIds)
    throws NamingException, FinderException, PermissionException, SessionTimeoutException, SessionNotFoundException, RemoteException;
  
  /**
   * Takes one AuthzSubjectValue with many roleIds, the inverse of addSubjectsForRole.
   * removeRolesForSubject takes the same arguments.
   */
  public abstract void addRolesForSubject(Integer sessionId, AuthzSubjectValue subject, Integer[] roleIds)
    throws NamingException, FinderException, PermissionException, SessionTimeoutException, SessionNotFoundException, RemoteException;
  
  public abstract void addSubjectsForRole(Integer sessionId, RoleValue role, AuthzSubjectValue[] subjects)
    throws NamingException, FinderException, PermissionException, SessionTimeoutException, SessionNotFoundException, RemoteException;
  
  public abstract void addSubjectsForRole(Integer sessionId, RoleValue role, Integer[] subjectIds)
    throws NamingException, FinderException, PermissionException, SessionTimeoutException, SessionNotFoundException, RemoteException;
  
  /**
   * newOwner is a full AuthzSubjectValue rather than an id.
   */
  public abstract void changeOwnerForRole(Integer sessionId, RoleValue role, AuthzSubjectValue newOwner)
    throws NamingException, FinderException, PermissionException, SessionTimeoutException, SessionNotFoundException, RemoteException;
  
  /**
   * Takes the role, its operations, subjectIds and groupIds in one call. Only this method and
   * saveRole declare AuthzDuplicateNameException. Only this method and getRolesForSubject declare
   * CreateException.
   */
  public abstract OwnedRoleValue createRole(Integer sessionId, RoleValue role, OperationValue[] operations, Integer[] subjectIds, Integer[] groupIds)
    throws NamingException, FinderException, CreateException, PermissionException, SessionTimeoutException, SessionNotFoundException, AuthzDuplicateNameException, RemoteException;
  
  /**
   * Returns OwnedRoleValue, the same type createRole returns, rather than the RoleValue that the
   * mutators take.
   */
  public abstract OwnedRoleValue findRole(Integer sessionId, Integer roleId)
    throws NamingException, FinderException, PermissionException, SessionTimeoutException, SessionNotFoundException, RemoteException;
  
  /**
   * Needs only the session, whereas getRoleAdminOperation further down also takes a Map of
   * operations.
   */
  public abstract OperationValue getAdminOperation(Integer sessionId)
    throws SessionNotFoundException, SessionTimeoutException, PermissionException, NamingException, FinderException, RemoteException;
  
  public abstract List getAllOperations(Integer sessionId)
    throws NamingException, FinderException, PermissionException, SessionTimeoutException, SessionNotFoundException, RemoteException;
  
  /**
   * The two getAllRoles overloads and getRoleCalendar are the only methods here whose throws
   * clause omits PermissionException.
   */
  public abstract List getAllRoles(Integer sessionId, PageControl pc)
    throws NamingException, FinderException, SessionTimeoutException, SessionNotFoundException, RemoteException;
  
  public abstract List getAllRoles(Integer sessionId)
    throws NamingException, FinderException, SessionTimeoutException, SessionNotFoundException, RemoteException;
  
  /**
   * Each of the four getAvailable methods takes an Integer array alongside the owning id and a
   * PageControl, and returns a PageList.
   */
  public abstract PageList getAvailableResourceGroupsForRole(Integer sessionId, Integer roleId, Integer[] groupIds, PageControl pc)
    throws NamingException, FinderException, PermissionException, SessionTimeoutException, SessionNotFoundException, RemoteException;
  
  public abstract PageList getAvailableRolesForGroup(Integer sessionId, Integer groupId, Integer[] roleIds, PageControl pc)
    throws SessionNotFoundException, SessionTimeoutException, PermissionException, NamingException, FinderException, RemoteException;
  
  public abstract PageList getAvailableRolesForSubject(Integer sessionId, Integer subjectId, Integer[] roleIds, PageControl pc)
    throws NamingException, FinderException, PermissionException, SessionTimeoutException, SessionNotFoundException, RemoteException;
  
  public abstract PageList getAvailableSubjectsForRole(Integer sessionId, Integer roleId, Integer[] subjectIds, PageControl pc)
    throws NamingException, FinderException, PermissionException, SessionTimeoutException, SessionNotFoundException, RemoteException;
  
  /**
   * getNonSystemOwnedRoles comes both with and without an ids array, and both forms are paged.
   */
  public abstract PageList getNonSystemOwnedRoles(Integer sessionId, Integer[] ids, PageControl pc)
    throws NamingException, FinderException, PermissionException, SessionTimeoutException, SessionNotFoundException, RemoteException;
  
  public abstract PageList getNonSystemOwnedRoles(Integer sessionId, PageControl pc)
    throws NamingException, FinderException, PermissionException, SessionTimeoutException, SessionNotFoundException, RemoteException;
  
  /**
   * Of the four getNonSystemOwnedRolesForSubject overloads, this one has no PageControl yet still
   * returns a PageList. The next one adds a PageControl. The third takes only an ids array and no
   * subjectId. The last takes a subjectId, roleIds and a PageControl.
   */
  public abstract PageList getNonSystemOwnedRolesForSubject(Integer sessionId, Integer subjectId)
    throws NamingException, FinderException, PermissionException, SessionTimeoutException, SessionNotFoundException, RemoteException;
  
  public abstract PageList getNonSystemOwnedRolesForSubject(Integer sessionId, Integer subjectId, PageControl pc)
    throws NamingException, FinderException, PermissionException, SessionTimeoutException, SessionNotFoundException, RemoteException;
  
  public abstract PageList getNonSystemOwnedRolesForSubject(Integer sessionId, Integer[] ids, PageControl pc)
    throws NamingException, FinderException, PermissionException, SessionTimeoutException, SessionNotFoundException, RemoteException;
  
  public abstract PageList getNonSystemOwnedRolesForSubject(Integer sessionId, Integer subjectId, Integer[] roleIds, PageControl pc)
    throws NamingException, FinderException, PermissionException, SessionTimeoutException, SessionNotFoundException, RemoteException;
  
  public abstract List getPermissions(Integer sessionId)
    throws NamingException, FinderException, PermissionException, SessionTimeoutException, SessionNotFoundException, RemoteException;
  
  public abstract PageList getResourceGroupsForRole(Integer sessionId, Integer roleId, PageControl pc)
    throws NamingException, FinderException, PermissionException, SessionTimeoutException, SessionNotFoundException, RemoteException;
  
  /**
   * operations is an untyped Map, so this signature fixes neither its key type nor its value type.
   */
  public abstract OperationValue getRoleAdminOperation(Integer sessionId, Map operations)
    throws SessionNotFoundException, SessionTimeoutException, PermissionException, NamingException, FinderException, RemoteException;
  
  /**
   * Declares only RemoteException, so session and permission failures cannot surface here as
   * checked exceptions.
   */
  public abstract Collection getRoleCalendar(Integer sessionId, Integer roleId, RoleCalendarType type)
    throws RemoteException;
  
  public abstract Map getRoleOperationMap(Integer sessionId, Integer roleId)
    throws NamingException, FinderException, PermissionException, SessionTimeoutException, SessionNotFoundException, RemoteException;
  
  /**
   * Selects by role ids alone, paged by pc, with no subject or group argument.
   */
  public abstract PageList getRolesById(Integer sessionId, Integer[] roleIds, PageControl pc)
    throws NamingException, FinderException, PermissionException, SessionTimeoutException, SessionNotFoundException, RemoteException;
  
  public abstract PageList getRolesForGroup(Integer sessionId, Integer groupId, PageControl pc)
    throws SessionNotFoundException, SessionTimeoutException, PermissionException, NamingException, FinderException, RemoteException;
  
  /**
   * Unlike getRolesForGroup and getSubjectsForRole, this returns a plain List with no paging, and
   * it also declares CreateException.
   */
  public abstract List getRolesForSubject(Integer sessionId, Integer subjectId)
    throws NamingException, FinderException, PermissionException, SessionTimeoutException, SessionNotFoundException, CreateException, RemoteException;
  
  public abstract PageList getSubjectsForRole(Integer sessionId, Integer roleId, PageControl pc)
    throws NamingException, FinderException, PermissionException, SessionTimeoutException, SessionNotFoundException, RemoteException;
  
  /**
   * Group-centric removal that takes the same arguments as addResourceGroupForRoles.
   */
  public abstract void removeResourceGroupRoles(Integer sessionId, Integer groupId, Integer[] roleIds)
    throws NamingException, FinderException, PermissionException, SessionTimeoutException, SessionNotFoundException, RemoteException;
  
  public abstract void removeResourceGroupsForRole(Integer sessionId, RoleValue role, Integer[] groupIds)
    throws NamingException, FinderException, PermissionException, SessionTimeoutException, SessionNotFoundException, RemoteException;
  
  public abstract void removeResourceGroupsForRole(Integer sessionId, RoleValue role, ResourceGroupValue[] groups)
    throws NamingException, FinderException, PermissionException, SessionTimeoutException, SessionNotFoundException, RemoteException;
  
  /**
   * Works from roleIds alone and declares RemoveException instead of NamingException and
   * FinderException.
   */
  public abstract void removeRoles(Integer sessionId, Integer[] roleIds)
    throws RemoveException, PermissionException, SessionTimeoutException, SessionNotFoundException, RemoteException;
  
  public abstract void removeRolesForSubject(Integer sessionId, AuthzSubjectValue subject, Integer[] roleIds)
    throws NamingException, FinderException, PermissionException, SessionTimeoutException, SessionNotFoundException, RemoteException;
  
  public abstract void removeSubjectsForRole(Integer sessionId, RoleValue role, Integer[] subjectIds)
    throws NamingException, FinderException, PermissionException, SessionTimeoutException, SessionNotFoundException, RemoteException;
  
  public abstract void removeSubjectsForRole(Integer sessionId, RoleValue role, AuthzSubjectValue[] subjects)
    throws NamingException, FinderException, PermissionException, SessionTimeoutException, SessionNotFoundException, RemoteException;
  
  /**
   * days, startTimes and endTimes are separate arrays, and nothing in the signature ties their
   * lengths together. type is the same RoleCalendarType that getRoleCalendar takes.
   */
  public abstract void saveNotificationCalendar(Integer sessionId, Integer roleId, boolean[] days, int[] startTimes, int[] endTimes, RoleCalendarType type)
    throws SessionNotFoundException, SessionTimeoutException, PermissionException, RemoteException;
  
  /**
   * Saving can fail with AuthzDuplicateNameException, just as createRole can, so callers of both
   * must handle it.
   */
  public abstract void saveRole(Integer sessionId, RoleValue role)
    throws NamingException, FinderException, PermissionException, SessionTimeoutException, SessionNotFoundException, AuthzDuplicateNameException, RemoteException;
  
  /**
   * Takes the operations as an OperationValue array, the same array type that createRole accepts.
   */
  public abstract void setOperationsForRole(Integer sessionId, RoleValue role, OperationValue[] operations)
    throws NamingException, FinderException, PermissionException, SessionTimeoutException, SessionNotFoundException, RemoteException;
}
