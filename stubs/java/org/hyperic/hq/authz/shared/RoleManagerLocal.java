// Stand-in for the base server's role manager.
package org.hyperic.hq.authz.shared;

import java.util.List;
import java.util.Map;

import org.hyperic.hq.authz.server.session.Role;
import org.hyperic.hq.authz.server.session.RoleCalendar;
import org.hyperic.hq.authz.server.session.RoleCalendarType;
import org.hyperic.hq.authz.values.OwnedRoleValue;
import org.hyperic.util.pager.PageControl;
import org.hyperic.util.pager.PageList;

public interface RoleManagerLocal {
    PageList getRolesById(AuthzSubjectValue subject, Integer[] ids, PageControl pc);
    void addRoles(AuthzSubjectValue subject, AuthzSubjectValue user, RoleValue[] roles);
    PageList getAllNonSystemOwnedRoles(AuthzSubjectValue subject, Integer[] exclude, PageControl pc);
    PageList getNonSystemOwnedRoles(AuthzSubjectValue caller, AuthzSubjectValue intended, Integer[] exclude,
                                    PageControl pc);
    void removeRoles(AuthzSubjectValue subject, AuthzSubjectValue user, RoleValue[] roles);
    Integer createOwnedRole(AuthzSubjectValue subject, RoleValue role, OperationValue[] operations,
                            Integer[] subjectIds, Integer[] groupIds)
        throws AuthzDuplicateNameException;
    OwnedRoleValue findOwnedRoleById(AuthzSubjectValue subject, Integer id);
    void saveRole(AuthzSubjectValue subject, RoleValue role) throws AuthzDuplicateNameException;
    Role findRoleById(Integer id);
    RoleCalendar createCalendar(AuthzSubjectValue subject, Role role, String name, RoleCalendarType type);
    void setOperations(AuthzSubjectValue subject, RoleValue role, OperationValue[] operations);
    void addSubjects(AuthzSubjectValue subject, RoleValue role, AuthzSubjectValue[] subjects);
    void addSubjects(AuthzSubjectValue subject, RoleValue role, Integer[] subjectIds);
    void removeSubjects(AuthzSubjectValue subject, RoleValue role, Integer[] subjectIds);
    void removeSubjects(AuthzSubjectValue subject, RoleValue role, AuthzSubjectValue[] subjects);
    void addResourceGroups(AuthzSubjectValue subject, RoleValue role, ResourceGroupValue[] groups);
    void addResourceGroups(AuthzSubjectValue subject, RoleValue role, Integer[] groupIds);
    void addResourceGroupRoles(AuthzSubjectValue subject, Integer groupId, Integer[] roleIds);
    void removeResourceGroups(AuthzSubjectValue subject, RoleValue role, Integer[] groupIds);
    void removeResourceGroups(AuthzSubjectValue subject, RoleValue role, ResourceGroupValue[] groups);
    void removeResourceGroupRoles(AuthzSubjectValue subject, Integer groupId, Integer[] roleIds);
    void changeOwner(AuthzSubjectValue subject, RoleValue role, AuthzSubjectValue owner);
    PageList getAvailableSubjects(AuthzSubjectValue subject, Integer roleId, Integer[] exclude, PageControl pc);
    PageList getSubjects(AuthzSubjectValue subject, Integer roleId, PageControl pc);
    PageList getResourceGroupRoles(AuthzSubjectValue subject, Integer groupId, PageControl pc);
    PageList getAvailableGroupRoles(AuthzSubjectValue subject, Integer groupId, Integer[] exclude, PageControl pc);
    PageList getAvailableRoles(AuthzSubjectValue subject, boolean system, Integer subjectId,
                               Integer[] exclude, PageControl pc);
    List getOwnedRoles(AuthzSubjectValue subject, Object pc);
    void removeRole(AuthzSubjectValue subject, Integer roleId);
    PageList getAvailableResourceGroups(AuthzSubjectValue subject, Integer roleId, Integer[] exclude, PageControl pc);
    PageList getResourceGroupsByRoleIdAndSystem(AuthzSubjectValue subject, Integer roleId, boolean system,
                                                PageControl pc);
    Map getRoleOperationMap(AuthzSubjectValue subject, Integer roleId);
    List getAllOwnedRoles(AuthzSubjectValue subject, PageControl pc);
}
