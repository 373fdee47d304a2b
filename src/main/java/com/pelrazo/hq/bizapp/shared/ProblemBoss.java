/*
 * Declares the remote client view of the problem boss. Callers pass a session number, or for one
 * overload a user name, plus a time window bounded by begin and end. They get back Maps of
 * metrics, or Lists of problem metrics and problem resources. Every method declares
 * RemoteException, as the remote contract requires, on top of the session, permission and
 * entity-lookup exceptions the caller must handle. ProblemBossLocal declares the same set of
 * methods without RemoteException, so signatures changed here should change there too.
 */
package com.pelrazo.hq.bizapp.shared;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

import javax.ejb.EJBObject;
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
 * Extending EJBObject makes this a remote component interface, so a client holds a
 * container-provided reference to it rather than implementing it.
 */
public interface ProblemBoss extends EJBObject {
    /**
     * Takes an id array with a single AppdefEntityTypeID ctype, a window split by interval, a
     * String mtype and a sort flag. Note that begin comes before mtype and end comes after it, so
     * positional callers must keep that odd order.
     */
    public Map findAGMetricsByType(int sessionID, AppdefEntityID[] ids,
                                   AppdefEntityTypeID ctype, long begin, String mtype, long end, long interval,
                                   boolean ascending) throws SessionTimeoutException, SessionNotFoundException,
        InvalidAppdefTypeException, PermissionException,
        AppdefEntityNotFoundException, AppdefCompatException,
        java.rmi.RemoteException;

    /**
     * Unlike findAGMetricsByType, this takes no id array, interval or mtype: only ctype, the
     * begin–end window and the ascending flag.
     */
    public Map findAGPlatformMetricsByType(int sessionID,
                                           AppdefEntityTypeID ctype, long begin, long end, boolean ascending)
        throws SessionTimeoutException, SessionNotFoundException,
        InvalidAppdefTypeException, AppdefEntityNotFoundException,
        PermissionException, AppdefCompatException, java.rmi.RemoteException;

    /**
     * The three findMetrics overloads differ in what selects the data. This one takes a single id
     * with PageControl paging, the next a single id with an explicit measurements List, and the
     * third an id array with mtype and interval.
     */
    public Map findMetrics(int sessionId, AppdefEntityID id, long begin,
                           long end, PageControl pc) throws SessionTimeoutException,
        SessionNotFoundException, InvalidAppdefTypeException,
        PermissionException, AppdefEntityNotFoundException,
        AppdefCompatException, java.rmi.RemoteException;

    /**
     * This is the only findMetrics overload whose throws clause omits InvalidAppdefTypeException.
     */
    public Map findMetrics(int sessionId, AppdefEntityID id,
                           List measurements, long begin, long end) throws SessionTimeoutException,
        SessionNotFoundException, PermissionException,
        AppdefEntityNotFoundException, AppdefCompatException, java.rmi.RemoteException;

    /**
     * Same parameter shape as findAGMetricsByType without ctype, including begin placed before
     * mtype and end after it.
     */
    public Map findMetrics(int sessionID, AppdefEntityID[] ids,
                           long begin, String mtype, long end, long interval, boolean ascending)
        throws SessionTimeoutException, SessionNotFoundException,
        InvalidAppdefTypeException, PermissionException,
        AppdefEntityNotFoundException, AppdefCompatException, java.rmi.RemoteException;

    /**
     * This first findProblemMetrics overload takes one id and one entityType. The next overload
     * widens both to arrays, and the last one adds smts.
     */
    public List findProblemMetrics(int sessionID, AppdefEntityID id,
                                   AppdefEntityTypeID entityType, long begin, long end, boolean ascending)
        throws SessionTimeoutException, SessionNotFoundException,
        AppdefEntityNotFoundException, PermissionException,
        AppdefCompatException, InvalidAppdefTypeException, java.rmi.RemoteException;

    /**
     * rid is passed apart from the ids array, and ids and types are separate arrays; nothing in
     * the signature ties their lengths together.
     */
    public List findProblemMetrics(int sessionID, AppdefEntityID rid,
                                   AppdefEntityID[] ids, AppdefEntityTypeID[] types, long begin, long end,
                                   boolean ascending) throws SessionTimeoutException,
        SessionNotFoundException, AppdefEntityNotFoundException,
        PermissionException, AppdefCompatException, InvalidAppdefTypeException, java.rmi.RemoteException;

    /**
     * Identical to the previous overload except for an extra AppdefEntityID[] smts placed between
     * types and begin.
     */
    public List findProblemMetrics(int sessionID, AppdefEntityID rid,
                                   AppdefEntityID[] ids, AppdefEntityTypeID[] types, AppdefEntityID[] smts,
                                   long begin, long end, boolean ascending) throws SessionTimeoutException,
        SessionNotFoundException, AppdefEntityNotFoundException,
        PermissionException, AppdefCompatException, InvalidAppdefTypeException, java.rmi.RemoteException;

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
        ConfigPropertyException, java.rmi.RemoteException;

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
        PermissionException, java.rmi.RemoteException;

    /**
     * Start up the ProblemBoss
     */
    public void startup() throws java.rmi.RemoteException;
}
