// Stand-in for the base server's role manager: roles, their users, groups, operations and calendars in the database.
package org.hyperic.hq.authz.server.session;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hyperic.hq.appdef.server.session.AppdefFinder;
import org.hyperic.hq.authz.shared.AuthzDuplicateNameException;
import org.hyperic.hq.authz.shared.AuthzSubjectValue;
import org.hyperic.hq.authz.shared.OperationValue;
import org.hyperic.hq.authz.shared.ResourceGroupValue;
import org.hyperic.hq.authz.shared.RoleManagerLocal;
import org.hyperic.hq.authz.shared.RoleValue;
import org.hyperic.hq.authz.values.OwnedRoleValue;
import org.hyperic.hq.common.SystemException;
import org.hyperic.hq.common.server.session.Calendar;
import org.hyperic.util.pager.PageControl;
import org.hyperic.util.pager.PageList;
import org.hyperic.util.pager.Pager;
import org.jboss.standin.BeanProxy;
import org.jboss.standin.Server;

/**
 * No method here checks the calling subject's permissions; unlike the base server's role manager,
 * which checks the caller's role operations before creating or changing roles, this stub uses the
 * subject argument only as the new role's owner in createOwnedRole and as the filter in
 * getOwnedRoles.
 */
public class RoleManagerEJBImpl implements RoleManagerLocal {
    public static RoleManagerLocal getOne() {
        return (RoleManagerLocal) BeanProxy.wrap(RoleManagerLocal.class, new RoleManagerEJBImpl());
    }

    private Session session() {
        return Server.getSession();
    }

    private Object load(Class c, Integer id) {
        Object o = id == null ? null : session().get(c, id);
        if (o == null) {
            throw new SystemException("No " + c.getSimpleName() + " with id " + id);
        }
        return o;
    }

    private Role role(Integer id) {
        return (Role) load(Role.class, id);
    }

    private List query(String hql, Object[] params) {
        Query q = session().createQuery(hql);
        for (int i = 0; i < params.length; i++) {
            q.setParameter(i, params[i]);
        }
        return q.list();
    }

    /** The values of the records whose ids are not excluded, as a page. */
    private PageList values(List records, Integer[] exclude, PageControl pc) {
        List exc = exclude == null ? new ArrayList() : java.util.Arrays.asList(exclude);
        List res = new ArrayList();
        for (Iterator i = records.iterator(); i.hasNext();) {
            Object o = i.next();
            if (o instanceof Role && !exc.contains(((Role) o).getId())) {
                res.add(((Role) o).toValue());
            } else if (o instanceof AuthzSubject && !exc.contains(((AuthzSubject) o).getId())) {
                res.add(((AuthzSubject) o).toValue());
            } else if (o instanceof ResourceGroup && !exc.contains(((ResourceGroup) o).getId())) {
                res.add(((ResourceGroup) o).toValue());
            }
        }
        return Pager.getDefaultPager().seek(res, pc);
    }

    private void checkName(String name, Integer id) throws AuthzDuplicateNameException {
        List l = query("from Role r where r.name = ?", new Object[] {name});
        if (!l.isEmpty() && !((Role) l.get(0)).getId().equals(id)) {
            throw new AuthzDuplicateNameException("A role named " + name + " already exists");
        }
    }

    private OwnedRoleValue owned(Role r) {
        AuthzSubject owner = r.getOwnerId() == null ? null
            : (AuthzSubject) session().get(AuthzSubject.class, r.getOwnerId());
        return new OwnedRoleValue(r.toValue(), owner == null ? null : owner.toValue());
    }

    public Role findRoleById(Integer id) {
        return role(id);
    }

    public PageList getRolesById(AuthzSubjectValue subject, Integer[] ids, PageControl pc) {
        List res = new ArrayList();
        for (int i = 0; i < ids.length; i++) {
            res.add(role(ids[i]));
        }
        return values(res, null, pc);
    }

    public OwnedRoleValue findOwnedRoleById(AuthzSubjectValue subject, Integer id) {
        return owned(role(id));
    }

    public List getAllOwnedRoles(AuthzSubjectValue subject, PageControl pc) {
        List res = new ArrayList();
        for (Iterator i = query("from Role r order by r.name", new Object[0]).iterator(); i.hasNext();) {
            res.add(owned((Role) i.next()));
        }
        return Pager.getDefaultPager().seek(res, pc);
    }

    public List getOwnedRoles(AuthzSubjectValue subject, Object pc) {
        return values(query("from Role r where r.ownerId = ? order by r.name",
                            new Object[] {subject.getId()}), null, PageControl.PAGE_ALL);
    }

    public PageList getAllNonSystemOwnedRoles(AuthzSubjectValue subject, Integer[] exclude,
                                              PageControl pc) {
        return values(query("from Role r where r.system = false order by r.name", new Object[0]),
                      exclude, pc);
    }

    public PageList getNonSystemOwnedRoles(AuthzSubjectValue caller, AuthzSubjectValue intended,
                                           Integer[] exclude, PageControl pc) {
        return values(query("select r from Role r join r.subjects s where s.id = ? and r.system = false"
                            + " order by r.name", new Object[] {intended.getId()}), exclude, pc);
    }

    public PageList getAvailableRoles(AuthzSubjectValue subject, boolean system, Integer subjectId,
                                      Integer[] exclude, PageControl pc) {
        List res = query("from Role r where r.system = ? order by r.name", new Object[] {Boolean.valueOf(system)});
        res.removeAll(query("select r from Role r join r.subjects s where s.id = ?", new Object[] {subjectId}));
        return values(res, exclude, pc);
    }

    public PageList getResourceGroupRoles(AuthzSubjectValue subject, Integer groupId, PageControl pc) {
        return values(query("select r from Role r join r.resourceGroups g where g.id = ? order by r.name",
                            new Object[] {groupId}), null, pc);
    }

    public PageList getAvailableGroupRoles(AuthzSubjectValue subject, Integer groupId, Integer[] exclude,
                                           PageControl pc) {
        List res = query("from Role r where r.system = false order by r.name", new Object[0]);
        res.removeAll(query("select r from Role r join r.resourceGroups g where g.id = ?",
                            new Object[] {groupId}));
        return values(res, exclude, pc);
    }

    public PageList getSubjects(AuthzSubjectValue subject, Integer roleId, PageControl pc) {
        return values(query("select s from Role r join r.subjects s where r.id = ? order by s.name",
                            new Object[] {roleId}), null, pc);
    }

    public PageList getAvailableSubjects(AuthzSubjectValue subject, Integer roleId, Integer[] exclude,
                                         PageControl pc) {
        List res = query("from AuthzSubject s where s.active = true order by s.name", new Object[0]);
        res.removeAll(role(roleId).getSubjects());
        return values(res, exclude, pc);
    }

    public PageList getResourceGroupsByRoleIdAndSystem(AuthzSubjectValue subject, Integer roleId,
                                                       boolean system, PageControl pc) {
        return values(query("select g from Role r join r.resourceGroups g where r.id = ? and g.system = ?"
                            + " order by g.name", new Object[] {roleId, Boolean.valueOf(system)}), null, pc);
    }

    public PageList getAvailableResourceGroups(AuthzSubjectValue subject, Integer roleId,
                                               Integer[] exclude, PageControl pc) {
        List res = query("from ResourceGroup g where g.system = false order by g.name", new Object[0]);
        res.removeAll(role(roleId).getResourceGroups());
        return values(res, exclude, pc);
    }

    /** The role's operations by the name of the resource type they apply to. */
    public Map getRoleOperationMap(AuthzSubjectValue subject, Integer roleId) {
        Map res = new HashMap();
        for (Iterator i = role(roleId).getOperations().iterator(); i.hasNext();) {
            OperationValue op = ((Operation) i.next()).toValue();
            List l = (List) res.get(op.getResourceType());
            if (l == null) {
                res.put(op.getResourceType(), l = new ArrayList());
            }
            l.add(op);
        }
        return res;
    }

    public Integer createOwnedRole(AuthzSubjectValue subject, RoleValue role, OperationValue[] operations,
                                   Integer[] subjectIds, Integer[] groupIds)
        throws AuthzDuplicateNameException {
        checkName(role.getName(), null);
        Role r = new Role();
        r.setValues(role);
        r.setOwnerId(subject.getId());
        session().save(r);
        setOperations(subject, r.toValue(), operations == null ? new OperationValue[0] : operations);
        if (subjectIds != null) {
            addSubjects(subject, r.toValue(), subjectIds);
        }
        if (groupIds != null) {
            addResourceGroups(subject, r.toValue(), groupIds);
        }
        return r.getId();
    }

    public void saveRole(AuthzSubjectValue subject, RoleValue role) throws AuthzDuplicateNameException {
        checkName(role.getName(), role.getId());
        role(role.getId()).setValues(role);
    }

    public void changeOwner(AuthzSubjectValue subject, RoleValue role, AuthzSubjectValue owner) {
        role(role.getId()).setOwnerId(((AuthzSubject) load(AuthzSubject.class, owner.getId())).getId());
    }

    public void removeRole(AuthzSubjectValue subject, Integer roleId) {
        Role r = role(roleId);
        for (Iterator i = r.getRoleCalendars().iterator(); i.hasNext();) {
            session().delete(i.next());
        }
        session().delete(r);
    }

    public RoleCalendar createCalendar(AuthzSubjectValue subject, Role role, String name,
                                       RoleCalendarType type) {
        Calendar cal = new Calendar(name);
        session().save(cal);
        RoleCalendar rc = new RoleCalendar(role, cal, type);
        session().save(rc);
        role.getRoleCalendars().add(rc);
        return rc;
    }

    public void setOperations(AuthzSubjectValue subject, RoleValue role, OperationValue[] operations) {
        Role r = role(role.getId());
        r.getOperations().clear();
        for (int i = 0; i < operations.length; i++) {
            r.getOperations().add(load(Operation.class, operations[i].getId()));
        }
    }

    public void addRoles(AuthzSubjectValue subject, AuthzSubjectValue user, RoleValue[] roles) {
        for (int i = 0; i < roles.length; i++) {
            role(roles[i].getId()).getSubjects().add(load(AuthzSubject.class, user.getId()));
        }
    }

    public void removeRoles(AuthzSubjectValue subject, AuthzSubjectValue user, RoleValue[] roles) {
        for (int i = 0; i < roles.length; i++) {
            role(roles[i].getId()).getSubjects().remove(load(AuthzSubject.class, user.getId()));
        }
    }

    private void change(java.util.Collection c, Class type, Integer[] ids, boolean add) {
        for (int i = 0; i < ids.length; i++) {
            if (add) {
                c.add(load(type, ids[i]));
            } else {
                c.remove(load(type, ids[i]));
            }
        }
    }

    private static Integer[] subjectIds(AuthzSubjectValue[] subjects) {
        Integer[] ids = new Integer[subjects.length];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = subjects[i].getId();
        }
        return ids;
    }

    private static Integer[] groupIds(ResourceGroupValue[] groups) {
        Integer[] ids = new Integer[groups.length];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = groups[i].getId();
        }
        return ids;
    }

    public void addSubjects(AuthzSubjectValue subject, RoleValue role, Integer[] subjectIds) {
        change(role(role.getId()).getSubjects(), AuthzSubject.class, subjectIds, true);
    }

    public void addSubjects(AuthzSubjectValue subject, RoleValue role, AuthzSubjectValue[] subjects) {
        addSubjects(subject, role, subjectIds(subjects));
    }

    public void removeSubjects(AuthzSubjectValue subject, RoleValue role, Integer[] subjectIds) {
        change(role(role.getId()).getSubjects(), AuthzSubject.class, subjectIds, false);
    }

    public void removeSubjects(AuthzSubjectValue subject, RoleValue role, AuthzSubjectValue[] subjects) {
        removeSubjects(subject, role, subjectIds(subjects));
    }

    public void addResourceGroups(AuthzSubjectValue subject, RoleValue role, Integer[] groupIds) {
        change(role(role.getId()).getResourceGroups(), ResourceGroup.class, groupIds, true);
    }

    public void addResourceGroups(AuthzSubjectValue subject, RoleValue role, ResourceGroupValue[] groups) {
        addResourceGroups(subject, role, groupIds(groups));
    }

    public void removeResourceGroups(AuthzSubjectValue subject, RoleValue role, Integer[] groupIds) {
        change(role(role.getId()).getResourceGroups(), ResourceGroup.class, groupIds, false);
    }

    public void removeResourceGroups(AuthzSubjectValue subject, RoleValue role, ResourceGroupValue[] groups) {
        removeResourceGroups(subject, role, groupIds(groups));
    }

    public void addResourceGroupRoles(AuthzSubjectValue subject, Integer groupId, Integer[] roleIds) {
        for (int i = 0; i < roleIds.length; i++) {
            role(roleIds[i]).getResourceGroups().add(load(ResourceGroup.class, groupId));
        }
    }

    public void removeResourceGroupRoles(AuthzSubjectValue subject, Integer groupId, Integer[] roleIds) {
        for (int i = 0; i < roleIds.length; i++) {
            role(roleIds[i]).getResourceGroups().remove(load(ResourceGroup.class, groupId));
        }
    }
}
