/*
 * Declares the local EJB business interface for role administration: creating, finding, saving and
 * removing roles, and linking roles to subjects, resource groups and operations. It extends
 * EJBLocalObject, so callers reach it inside the same JVM and no method declares RemoteException.
 * Writers return void and report failure only through their declared exceptions, while readers
 * return a plain List, a Map, a Collection or a PageList shaped by a PageControl argument. All
 * collection types are raw, so the element types are not fixed here and callers must cast what
 * they read.
 */
package com.pelrazo.hq.bizapp.shared;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalObject;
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
 * Several linking operations come in overload pairs, one taking value objects and one taking
 * Integer ID arrays, so a caller that holds only IDs need not build value objects first.
 */
public interface RoleBossLocal
    extends EJBLocalObject
{
   /**
    * Attaches one resource group to many roles. It is the reverse of addResourceGroupsForRole,
    * which attaches many groups to one role. Like every method here but getRoleCalendar, it takes
    * the caller's session ID first and declares the session-not-found and session-timeout
    * exceptions.
    */
   public void addResourceGroupForRoles( Integer sessionID, 
                                         Integer resourceGroupId, 
                                         Integer [] roleIds ) 
      throws NamingException, FinderException, PermissionException, 
             SessionTimeoutException, SessionNotFoundException;
   /**
    * Value-object form: the role and an array of ResourceGroupValue. The overload below takes
    * group IDs instead and declares the same exceptions.
    */
   public void addResourceGroupsForRole( Integer sessionID, 
                                         RoleValue role, 
                                         ResourceGroupValue[] groups )
      throws NamingException, FinderException, PermissionException, 
             SessionTimeoutException, SessionNotFoundException;
   /**
    * ID form of the call above. Like every linking method here, it declares FinderException, the
    * EJB finder failure type, next to the permission and session exceptions.
    */
   public void addResourceGroupsForRole( Integer sessionID, 
                                         RoleValue role, 
                                         Integer[] groupIds )
      throws NamingException, FinderException, PermissionException, 
             SessionTimeoutException, SessionNotFoundException;
   /**
    * Only an ID-array form exists for linking roles to a subject: the subject is passed as a value
    * object and the roles by Integer ID.
    */
   public void addRolesForSubject( Integer sessionID, 
                                   AuthzSubjectValue subject, 
                                   Integer[] roleIds )
      throws NamingException, FinderException, PermissionException, 
             SessionTimeoutException, SessionNotFoundException;
   /**
    * Attaches subjects by ID to one role. The array parameter is named ids, not subjectIds, but
    * its position is what callers depend on.
    */
   public void addSubjectsForRole( Integer sessionID, 
                                   RoleValue role, 
                                   Integer[] ids )
      throws NamingException, FinderException, PermissionException, 
             SessionTimeoutException, SessionNotFoundException;
   /**
    * Value-object overload of the call above, taking AuthzSubjectValue entries instead of IDs.
    */
   public void addSubjectsForRole( Integer sessionID, 
                                   RoleValue role,
                                   AuthzSubjectValue[] subjects )
      throws NamingException, FinderException, PermissionException, 
             SessionTimeoutException, SessionNotFoundException;
   /**
    * Takes the new owner as a full AuthzSubjectValue rather than an ID and returns nothing. To
    * read the result back, findRole returns an OwnedRoleValue.
    */
   public void changeOwnerForRole( Integer sessionID, 
                                   RoleValue role, 
                                   AuthzSubjectValue newOwner )
      throws NamingException, FinderException, PermissionException, 
             SessionTimeoutException, SessionNotFoundException;
   /**
    * The only method here that builds a role. In one call it takes the role value, the operations
    * as OperationValue objects, and the subjects and groups as ID arrays, and it returns an
    * OwnedRoleValue. It declares CreateException, which getRolesForSubject also declares, and
    * AuthzDuplicateNameException, which saveRole also declares.
    */
   public OwnedRoleValue createRole( Integer sessionID, 
                                     RoleValue role, 
                                     OperationValue[] operations, 
                                     Integer[] subjectIds, 
                                     Integer[] groupIds )
      throws NamingException, FinderException, CreateException, 
             PermissionException, SessionTimeoutException, 
             SessionNotFoundException, AuthzDuplicateNameException;
   /**
    * Looks up one role by Integer ID and returns the same OwnedRoleValue type that createRole
    * returns.
    */
   public OwnedRoleValue findRole( Integer sessionID, Integer id )
      throws NamingException, FinderException, PermissionException, 
             SessionTimeoutException, SessionNotFoundException;
   /**
    * Needs only the session and returns a single OperationValue. Compare getRoleAdminOperation,
    * which works from an operation map instead.
    */
   public OperationValue getAdminOperation( Integer sessionID )
      throws SessionNotFoundException, SessionTimeoutException, 
             PermissionException, NamingException, FinderException;
   /**
    * Returns a raw List and takes no paging argument.
    */
   public List getAllOperations( Integer sessionID )
      throws NamingException, FinderException, PermissionException, 
             SessionTimeoutException, SessionNotFoundException;
   /**
    * In both forms, getAllRoles is the only reader that does not declare PermissionException. Here
    * the PageControl shapes the result, but the declared return type is still List, not PageList.
    */
   public List getAllRoles( Integer sessionID, PageControl pc )
      throws NamingException, FinderException, SessionTimeoutException, 
             SessionNotFoundException;
   /**
    * Unpaged form of the call above, with the same reduced throws list.
    */
   public List getAllRoles( Integer sessionID )
      throws NamingException, FinderException, SessionTimeoutException, 
             SessionNotFoundException;
   /**
    * Takes a role ID, an array of group IDs and a PageControl, and returns a PageList shaped by
    * pc.
    */
   public PageList getAvailableResourceGroupsForRole( Integer sessionID, 
                                                      Integer roleId, 
                                                      Integer[] groupIds,
                                                      PageControl pc )
      throws NamingException, FinderException, PermissionException, 
             SessionTimeoutException, SessionNotFoundException;
   /**
    * Same shape as the method above with roles and groups swapped: one group ID plus an array of
    * role IDs. Its throws list is the same set in a different order.
    */
   public PageList  getAvailableRolesForGroup( Integer sessionID, 
                                               Integer groupId, 
                                               Integer[] roleIds,
                                               PageControl pc)
      throws SessionNotFoundException, SessionTimeoutException, 
             PermissionException, NamingException, FinderException;
   /**
    * Same shape again for subjects: one subject ID, an array of role IDs, and paging.
    */
   public PageList getAvailableRolesForSubject( Integer sessionID, 
                                                Integer subjectId, 
                                                Integer[] roleIds,
                                                PageControl pc )
      throws NamingException, FinderException, PermissionException, 
             SessionTimeoutException, SessionNotFoundException;
   /**
    * Keyed by a role, with an array of subject IDs and a PageControl.
    */
   public PageList getAvailableSubjectsForRole( Integer sessionID, 
                                                Integer roleId, 
                                                Integer[] subjectIds,
                                                PageControl pc )
      throws NamingException, FinderException, PermissionException, 
             SessionTimeoutException, SessionNotFoundException;
   /**
    * The getNonSystemOwnedRoles family differs only in its arguments: no subject, one subject ID,
    * an array of role IDs, a subject ID with a role-ID array, and with or without paging.
    */
   public PageList getNonSystemOwnedRoles( Integer sessionID, 
                                           Integer[] roleIds, 
                                           PageControl pc )
      throws NamingException, FinderException, PermissionException, 
             SessionTimeoutException, SessionNotFoundException;
   /**
    * Paged form that takes no ID array at all.
    */
   public PageList getNonSystemOwnedRoles( Integer sessionID, PageControl pc )
      throws NamingException, FinderException, PermissionException, 
             SessionTimeoutException, SessionNotFoundException;
   /**
    * Takes a subject ID and no PageControl, yet still returns a PageList.
    */
   public PageList getNonSystemOwnedRolesForSubject( Integer sessionID, 
                                                     Integer subjId )
      throws NamingException, FinderException, PermissionException, 
             SessionTimeoutException, SessionNotFoundException;
   /**
    * Paged form of the subject-ID overload above.
    */
   public PageList getNonSystemOwnedRolesForSubject( Integer sessionID, 
                                                     Integer subjId,
                                                     PageControl pc )
      throws NamingException, FinderException, PermissionException, 
             SessionTimeoutException, SessionNotFoundException;
   /**
    * Differs from the subject-ID overload only in taking Integer[] where that one takes Integer. A
    * literal null second argument therefore matches both overloads and fails to compile unless it
    * is cast.
    */
   public PageList getNonSystemOwnedRolesForSubject( Integer sessionID, 
                                                     Integer[] roleIds,
                                                     PageControl pc )
      throws NamingException, FinderException, PermissionException, 
             SessionTimeoutException, SessionNotFoundException;
   /**
    * The widest form, taking a subject ID, a role-ID array and paging together.
    */
   public PageList getNonSystemOwnedRolesForSubject( Integer sessionID, 
                                                     Integer subjId, 
                                                     Integer[] roleIds, 
                                                     PageControl pc )
      throws NamingException, FinderException, PermissionException, 
             SessionTimeoutException, SessionNotFoundException;
   /**
    * Takes only the session ID and returns a raw List.
    */
   public List getPermissions( Integer sessionID )
      throws NamingException, FinderException, PermissionException, 
             SessionTimeoutException, SessionNotFoundException;
   /**
    * Pages the resource groups for a role. The role parameter is named id.
    */
   public PageList getResourceGroupsForRole( Integer sessionID, 
                                             Integer id,
                                             PageControl pc )
      throws NamingException, FinderException, PermissionException, 
             SessionTimeoutException, SessionNotFoundException;
   /**
    * Takes the role's operation map rather than a role ID and returns a single operation value.
    */
   public OperationValue getRoleAdminOperation( Integer sessionId, 
                                                Map roleOperations )
      throws SessionNotFoundException, SessionTimeoutException, 
             PermissionException, NamingException, FinderException;
   /**
    * Has no throws clause, so a caller gets no checked exception from it. It returns a raw
    * Collection chosen by role ID and a RoleCalendarType.
    */
   public Collection getRoleCalendar( Integer sessionID, 
                                      Integer roleId, 
                                      RoleCalendarType type );
   /**
    * Returns a raw Map for one role ID. Its key and value types are not fixed by the signature.
    */
   public Map getRoleOperationMap( Integer sessionID, Integer roleId )
      throws NamingException, FinderException, PermissionException, 
             SessionTimeoutException, SessionNotFoundException;
   /**
    * Pages roles for an array of IDs. The session parameter is spelled sessionId here, as in
    * getRoleAdminOperation, but only its position matters to callers.
    */
   public PageList getRolesById( Integer sessionId, 
                                 Integer[] ids, 
                                 PageControl pc )
      throws NamingException, FinderException, PermissionException, 
             SessionTimeoutException, SessionNotFoundException;
   /**
    * Pages the roles attached to one group. It has the same throws set as the other readers,
    * listed in a different order.
    */
   public PageList getRolesForGroup( Integer sessionID, 
                                     Integer groupId,
                                     PageControl pc )
      throws SessionNotFoundException, SessionTimeoutException, 
             PermissionException, NamingException, FinderException;
   /**
    * Returns an unpaged List for one subject ID. It is the only reader that declares
    * CreateException.
    */
   public List getRolesForSubject( Integer sessionID, Integer id )
      throws NamingException, FinderException, PermissionException, 
             SessionTimeoutException, SessionNotFoundException, CreateException;
   /**
    * Pages the subjects of one role, which is identified by id.
    */
   public PageList getSubjectsForRole( Integer sessionID, 
                                       Integer id, PageControl pc )
      throws NamingException, FinderException, PermissionException, 
             SessionTimeoutException, SessionNotFoundException;
   /**
    * Takes one group ID and many role IDs. This is the reverse direction of
    * removeResourceGroupsForRole, which takes one role and many groups.
    */
   public void removeResourceGroupRoles( Integer sessionID, 
                                         Integer groupId, 
                                         Integer[] ids )
      throws NamingException, FinderException, PermissionException, 
             SessionTimeoutException, SessionNotFoundException;
   /**
    * ID form: the role as a value object and the groups as Integer IDs.
    */
   public void removeResourceGroupsForRole( Integer sessionID, 
                                            RoleValue role, 
                                            Integer[] groupIds )
       throws NamingException, FinderException, PermissionException, 
              SessionTimeoutException, SessionNotFoundException;
   /**
    * Value-object form of the call above, taking ResourceGroupValue entries.
    */
   public void removeResourceGroupsForRole( Integer sessionID, 
                                            RoleValue role, 
                                            ResourceGroupValue[] groups )
      throws NamingException, FinderException, PermissionException, 
             SessionTimeoutException, SessionNotFoundException;
   /**
    * Deletes roles by ID. Unlike the other writers, it declares RemoveException instead of
    * NamingException and FinderException.
    */
   public void removeRoles( Integer sessionID, Integer[] ids )
      throws RemoveException, PermissionException, SessionTimeoutException, 
             SessionNotFoundException;
   /**
    * Reverse of addRolesForSubject, with the same argument shape: a subject value and role IDs.
    */
   public void removeRolesForSubject( Integer sessionID, 
                                      AuthzSubjectValue subject, 
                                      Integer[] roleIds )
      throws NamingException, FinderException, PermissionException, 
             SessionTimeoutException, SessionNotFoundException;
   /**
    * ID form for detaching subjects; the array parameter is named sids.
    */
   public void removeSubjectsForRole( Integer sessionID, 
                                      RoleValue role, 
                                      Integer[] sids )
      throws NamingException, FinderException, PermissionException, 
             SessionTimeoutException, SessionNotFoundException;
   /**
    * Value-object form of the call above, taking AuthzSubjectValue entries named subjs.
    */
   public void removeSubjectsForRole( Integer sessionID, 
                                      RoleValue role, 
                                      AuthzSubjectValue[] subjs )
      throws NamingException, FinderException, PermissionException, 
             SessionTimeoutException, SessionNotFoundException;
   /**
    * Takes three separate arrays plus a calendar type, so nothing in the signature ties the
    * arrays' lengths together. It declares only the session and permission exceptions.
    */
   public void saveNotificationCalendar( Integer sessionID, 
                                         Integer id, 
                                         boolean[] dow, 
                                         int[] startTime, 
                                         int[] endTime, 
                                         RoleCalendarType type )
      throws SessionNotFoundException, SessionTimeoutException, 
             PermissionException;
   /**
    * Writes a RoleValue back and declares the same duplicate-name exception as createRole.
    */
   public void saveRole( Integer sessionID, RoleValue vo )
      throws NamingException, FinderException, PermissionException, 
             SessionTimeoutException, SessionNotFoundException, 
             AuthzDuplicateNameException;
   /**
    * Takes the role as a value object and the operations as an OperationValue array. This is the
    * only method here that changes a role's operations after creation.
    */
   public void setOperationsForRole( Integer sessionID, RoleValue role, 
                                     OperationValue[] opers )
      throws NamingException, FinderException, PermissionException, 
             SessionTimeoutException, SessionNotFoundException;
}
