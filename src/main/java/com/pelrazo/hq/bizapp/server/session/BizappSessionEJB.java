/*
 * Adds lazily created, cached local handles for the RtBoss and RoleManager session beans on top of
 * the base bizapp session class, for subclasses to share. Each getter creates its bean on the
 * first call and reuses it after that. Any failure during lookup or creation is rethrown as an
 * unchecked SystemException.
 */
package com.pelrazo.hq.bizapp.server.session;

import com.pelrazo.hq.bizapp.shared.RtBossLocal;
import com.pelrazo.hq.bizapp.shared.RtBossUtil;

import javax.ejb.SessionContext;

import org.hyperic.hq.authz.shared.RoleManagerLocal;
import org.hyperic.hq.authz.shared.RoleManagerUtil;
import org.hyperic.hq.common.SystemException;

public abstract class BizappSessionEJB extends org.hyperic.hq.bizapp.server.session.BizappSessionEJB {
    private RtBossLocal rtBossLocal    = null;
    private RoleManagerLocal roleLocal = null;

    protected SessionContext ctx;

    // RtBoss session bean
    public RtBossLocal getRtBoss() {
        if (rtBossLocal == null) {
            try {
                rtBossLocal = RtBossUtil.getLocalHome().create();
            } catch (Exception e) {
                throw new SystemException(e);
            }
        }
        return rtBossLocal;
    }


    public RoleManagerLocal getRoleManager() {
        if (roleLocal == null) {
            try {
                roleLocal = RoleManagerUtil.getLocalHome().create();
            } catch (Exception exc) {
                throw new SystemException(exc);
            }
        }
        return roleLocal;
    }
}
