/*
 * Local counterpart of ProblemBoss for callers in the same container. It offers the same metric
 * and problem queries over a session number and a begin–end window, returning Maps of metrics or
 * Lists of problem metrics and resources. No throws clause here includes RemoteException. The
 * matching local home is what ProblemBossUtil.getLocalHome looks up under "LocalProblemBoss".
 */
package com.pelrazo.hq.bizapp.shared;

import java.util.List;
import java.util.Map;

import javax.ejb.EJBLocalObject;
import javax.security.auth.login.LoginException;

import org.hyperic.hq.appdef.shared.AppdefCompatException;
import org.hyperic.hq.appdef.shared.AppdefEntityID;
import org.hyperic.hq.appdef.shared.AppdefEntityNotFoundException;
import org.hyperic.hq.appdef.shared.AppdefEntityTypeID;
import org.hyperic.hq.appdef.shared.InvalidAppdefTypeException;
import org.hyperic.hq.auth.shared.SessionNotFoundException;
import org.hyperic.hq.auth.shared.SessionTimeoutException;
import org.hyperic.hq.authz.shared.PermissionException;
import org.hyperic.hq.common.ApplicationException;
import org.hyperic.util.ConfigPropertyException;
import org.hyperic.util.pager.PageControl;

/**
 * Extending EJBLocalObject rather than EJBObject is why no method here declares RemoteException,
 * and why only in-container callers can use this view.
 */
public interface ProblemBossLocal extends EJBLocalObject {
    /**
     * Parameter order matches the remote version exactly: ids, ctype, begin, mtype, end, interval,
     * ascending.
     */
    public Map findAGMetricsByType(int sessionID, AppdefEntityID[] ids,
                                   AppdefEntityTypeID ctype, long begin, String mtype, long end, long interval,
                                   boolean ascending) throws SessionTimeoutException, SessionNotFoundException,
        InvalidAppdefTypeException, PermissionException,
        AppdefEntityNotFoundException, AppdefCompatException;

    /**
     * Takes no entity ids; the call is shaped only by ctype, the begin–end window and the
     * ascending flag.
     */
    public Map findAGPlatformMetricsByType(int sessionID,
                                           AppdefEntityTypeID ctype, long begin, long end, boolean ascending)
        throws SessionTimeoutException, SessionNotFoundException,
        InvalidAppdefTypeException, AppdefEntityNotFoundException,
        PermissionException, AppdefCompatException;

    /**
     * This is the only findMetrics overload paged by PageControl. The other two return whole Maps
     * for a measurements List or for an id array.
     */
    public Map findMetrics(int sessionId, AppdefEntityID id, long begin,
                           long end, PageControl pc) throws SessionTimeoutException,
        SessionNotFoundException, InvalidAppdefTypeException,
        PermissionException, AppdefEntityNotFoundException,
        AppdefCompatException;

    /**
     * measurements is an untyped List, so the compiler does not check its element type at this
     * boundary.
     */
    public Map findMetrics(int sessionId, AppdefEntityID id,
                           List measurements, long begin, long end) throws SessionTimeoutException,
        SessionNotFoundException, PermissionException,
        AppdefEntityNotFoundException, AppdefCompatException;

    /**
     * Takes interval and mtype like findAGMetricsByType, but has no ctype argument.
     */
    public Map findMetrics(int sessionID, AppdefEntityID[] ids,
                           long begin, String mtype, long end, long interval, boolean ascending)
        throws SessionTimeoutException, SessionNotFoundException,
        InvalidAppdefTypeException, PermissionException,
        AppdefEntityNotFoundException, AppdefCompatException;

    /**
     * Single-entity form, in which entityType is a lone AppdefEntityTypeID rather than an array.
     */
    public List findProblemMetrics(int sessionID, AppdefEntityID id,
                                   AppdefEntityTypeID entityType, long begin, long end, boolean ascending)
        throws SessionTimeoutException, SessionNotFoundException,
        AppdefEntityNotFoundException, PermissionException,
        AppdefCompatException, InvalidAppdefTypeException;

    /**
     * Array form. Callers must build ids and types themselves, as this signature checks no
     * relation between them.
     */
    public List findProblemMetrics(int sessionID, AppdefEntityID rid,
                                   AppdefEntityID[] ids, AppdefEntityTypeID[] types, long begin, long end,
                                   boolean ascending) throws SessionTimeoutException,
        SessionNotFoundException, AppdefEntityNotFoundException,
        PermissionException, AppdefCompatException, InvalidAppdefTypeException;

    /**
     * The widest overload, adding smts. All three findProblemMetrics overloads return an untyped
     * List and declare the same throws clause.
     */
    public List findProblemMetrics(int sessionID, AppdefEntityID rid,
                                   AppdefEntityID[] ids, AppdefEntityTypeID[] types, AppdefEntityID[] smts,
                                   long begin, long end, boolean ascending) throws SessionTimeoutException,
        SessionNotFoundException, AppdefEntityNotFoundException,
        PermissionException, AppdefCompatException, InvalidAppdefTypeException;

    /**
     * Finds all of the resources for which there are problems.
     * 
     * @param user user name
     * @param begin beginning timestamp
     * @param end ending timestamp
     * @return a list of problem resources
     */
    public List findProblemResources(String user, long begin, long end,
                                     PageControl pc) throws LoginException, ApplicationException,
        ConfigPropertyException;

    /**
     * Finds all of the resources for which there are problems.
     *
     * @param sessionID Logged in session
     * @param begin beginning timestamp
     * @param end ending timestamp
     * @return a list of problem resources
     */
    public List findProblemResources(int sessionID, long begin, long end,
                                     PageControl pc) throws SessionTimeoutException,
        SessionNotFoundException, AppdefEntityNotFoundException,
        PermissionException;


    /**
     * Start up the ProblemBoss
     */
    public void startup();
}
