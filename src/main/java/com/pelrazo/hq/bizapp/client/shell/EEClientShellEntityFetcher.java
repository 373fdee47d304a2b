/*
 * Connects shell commands to the server-side bosses: methods take the boss they need from the boss
 * manager, pass the authenticator's token with the caller's arguments, and return the boss's
 * result unchanged. Identifier lookups accept a numeric id or a name, trying the number first and
 * searching by name only when parsing fails. The token is read from the authenticator on each call
 * rather than kept here. The two fields set in the constructor are the only state the methods
 * share.
 */
package com.pelrazo.hq.bizapp.client.shell;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

import javax.ejb.CreateException;
import javax.ejb.FinderException;
import javax.ejb.RemoveException;
import javax.naming.NamingException;

import org.hyperic.hq.appdef.shared.AgentNotFoundException;
import org.hyperic.hq.appdef.shared.AppdefEntityID;
import org.hyperic.hq.appdef.shared.AppdefEntityNotFoundException;
import org.hyperic.hq.appdef.shared.AppdefResourceValue;
import org.hyperic.hq.appdef.shared.ConfigFetchException;
import org.hyperic.hq.appdef.shared.PlatformNotFoundException;
import org.hyperic.hq.appdef.shared.PlatformValue;
import org.hyperic.hq.auth.shared.SessionNotFoundException;
import org.hyperic.hq.auth.shared.SessionTimeoutException;
import org.hyperic.hq.authz.shared.PermissionException;
import org.hyperic.hq.bizapp.client.pageFetcher.FindAllPlatformsFetcher;
import org.hyperic.hq.bizapp.client.shell.ClientShellAuthenticationException;
import org.hyperic.hq.bizapp.client.shell.ClientShellAuthenticator;
import org.hyperic.hq.bizapp.shared.AppdefBoss;
import org.hyperic.hq.measurement.BaselineCreationException;
import org.hyperic.hq.measurement.MeasurementNotFoundException;
import org.hyperic.hq.product.PluginException;
import org.hyperic.util.config.EncodingException;
import org.hyperic.util.pager.PageControl;
import org.hyperic.util.pager.PageList;

/**
 * Looks up what the shell's commands work on, through the bosses and the logged-in session.
 */
public class EEClientShellEntityFetcher {
    /**
     * Supplies the bosses; the baseline and response time bosses are created by the manager on
     * first use and reused afterwards.
     */
    private EEClientShellBossManager bossManager;
    /**
     * Asked for the token on each call; this class keeps no token of its own.
     */
    private ClientShellAuthenticator auth;

    /**
     * Both references are stored as given, so the fetcher and the command that built it use the
     * same manager and authenticator.
     */
    public EEClientShellEntityFetcher(EEClientShellBossManager bossManager,
                                      ClientShellAuthenticator auth) {
        this.bossManager = bossManager;
        this.auth = auth;
    }

    /**
     * The platform with the given id or, if it is not a number, the given name.
     */
    public PlatformValue getPlatformValue(String platformId)
        throws PlatformNotFoundException, ClientShellAuthenticationException,
               SessionNotFoundException, SessionTimeoutException
    {
        AppdefBoss boss = bossManager.getAppdefBoss();
        try {
            // Integer.valueOf throws before any boss call when the text is not a number, so
            // "web01" goes to findPlatformByName while "10001" goes to findPlatformById; a
            // platform whose name is all digits is therefore looked up only as an id.
            return boss.findPlatformById(auth.getAuthToken(), Integer.valueOf(platformId));
        } catch (NumberFormatException e) {
            return boss.findPlatformByName(auth.getAuthToken(), platformId);
        }
    }

    /**
     * The token is read once here and handed to the new fetcher, which holds it for the pages it
     * fetches later.
     */
    public FindAllPlatformsFetcher findAllPlatformsFetcher()
        throws ClientShellAuthenticationException
    {
        return new FindAllPlatformsFetcher(bossManager.getAppdefBoss(),
                                           auth.getAuthToken());
    }

    /**
     * The entity of the given appdef type named by resourceId, an id or a name; either way it
     * must exist.
     */
    public AppdefEntityID getID(int appdefType, String resourceId)
        throws AppdefEntityNotFoundException, ClientShellAuthenticationException,
               SessionNotFoundException, SessionTimeoutException
    {
        AppdefBoss boss = bossManager.getAppdefBoss();
        AppdefResourceValue res;
        try {
            // parseInt fails on non-numeric text before the boss is called, so the name search in
            // the catch runs only for non-numbers; "42" is looked up as id 42 of appdefType and
            // never as a name.
            AppdefEntityID id =
                new AppdefEntityID(appdefType, Integer.parseInt(resourceId));
            res = boss.findById(auth.getAuthToken(), id);
        } catch (NumberFormatException e) {
            res = boss.findByName(auth.getAuthToken(), appdefType, resourceId);
        }
        // The id is taken from the resource the boss found rather than built from the input, so a
        // name lookup also yields the stored entity's id.
        return res.getEntityId();
    }

    /**
     * Returns the boss's calcBaselines map for the entity over begin to end; createBaselines is
     * the variant that calls saveBaselines over the same range.
     */
    public Map calculateBaselines(AppdefEntityID id, long begin, long end)
        throws NamingException, CreateException, RemoteException,
               ClientShellAuthenticationException, MeasurementNotFoundException,
               PermissionException, SessionTimeoutException, SessionNotFoundException
    {
        return bossManager.getBaselineBoss()
            .calcBaselines(auth.getAuthToken(), id, begin, end);
    }

    /**
     * Ids of the metrics whose baselines are due for calculation.
     */
    public Integer[] getMetricsForBaselineCalculation()
        throws NamingException, CreateException, RemoteException,
               ClientShellAuthenticationException, SessionTimeoutException,
               SessionNotFoundException
    {
        return bossManager.getBaselineBoss()
            .findMetricsForBaselineCalculation(auth.getAuthToken());
    }

    /**
     * The baselines calculated in this session and not saved yet, by metric id.
     */
    public Map getCalculatedBaselines()
        throws NamingException, CreateException, RemoteException,
               ClientShellAuthenticationException, PermissionException,
               SessionTimeoutException, SessionNotFoundException
    {
        // PAGE_ALL asks for every calculated baseline in a single page rather than a slice.
        return bossManager.getBaselineBoss()
            .getCalcBaselines(auth.getAuthToken(), PageControl.PAGE_ALL);
    }

    /**
     * The resource's measurements (DerivedMeasurementValue), with their baselines.
     */
    public List getMetricsForID(AppdefEntityID id)
        throws ClientShellAuthenticationException, SessionTimeoutException,
               SessionNotFoundException
    {
        // Goes through the measurement boss rather than the baseline boss, which is why no naming,
        // creation or remote exceptions are declared here.
        return bossManager.getMeasurementBoss()
            .findMeasurements(auth.getAuthToken(), id);
    }

    /**
     * Saves baselines for the whole entity over begin to end in one boss call; createBaseline does
     * the same for a single metric id.
     */
    public void createBaselines(AppdefEntityID id, long begin, long end)
        throws NamingException, CreateException, RemoteException,
               ClientShellAuthenticationException, BaselineCreationException,
               PermissionException, SessionTimeoutException, SessionNotFoundException
    {
        bossManager.getBaselineBoss()
            .saveBaselines(auth.getAuthToken(), id, begin, end);
    }

    public void saveCalculatedBaselines()
        throws NamingException, CreateException, RemoteException,
               ClientShellAuthenticationException, BaselineCreationException,
               PermissionException, SessionTimeoutException, SessionNotFoundException
    {
        // Only the token is passed, so which pending baselines get saved is decided by the boss
        // from that session.
        bossManager.getBaselineBoss().saveCalcBaselines(auth.getAuthToken());
    }

    /**
     * Calculates the metric's baseline over the range and saves it.
     */
    public void createBaseline(Integer mid, long begin, long end)
        throws NamingException, CreateException, RemoteException,
               ClientShellAuthenticationException, BaselineCreationException,
               PermissionException, SessionTimeoutException,
               SessionNotFoundException, MeasurementNotFoundException
    {
        bossManager.getBaselineBoss()
            .recalculateBaseline(auth.getAuthToken(), mid, begin, end, true);
    }

    /**
     * Whether the entity's plugin supports end-user response time.
     */
    public boolean checkRtSupport(AppdefEntityID id)
        throws NamingException, CreateException, RemoteException,
               ClientShellAuthenticationException, SessionTimeoutException,
               SessionNotFoundException, AppdefEntityNotFoundException,
               PermissionException, PluginException
    {
        return bossManager.getRtBoss().isEndUserSupported(auth.getAuthToken(), id);
    }

    /**
     * endUser picks the kind of collection: true asks isEndUserEnabled, false asks
     * isServiceEnabled; a null Boolean throws NullPointerException at booleanValue.
     */
    public boolean checkRtEnabled(AppdefEntityID id, Boolean endUser)
        throws NamingException, CreateException, RemoteException,
               ClientShellAuthenticationException, SessionTimeoutException,
               SessionNotFoundException, AppdefEntityNotFoundException,
               PermissionException, AgentNotFoundException, PluginException
    {
        if (endUser.booleanValue()) {
            return bossManager.getRtBoss().isEndUserEnabled(auth.getAuthToken(), id);
        }
        return bossManager.getRtBoss().isServiceEnabled(auth.getAuthToken(), id);
    }

    public void disableRtPlugin(AppdefEntityID id, Boolean endUser)
        throws NamingException, CreateException, RemoteException,
               ClientShellAuthenticationException, PluginException, RemoveException,
               FinderException, SessionNotFoundException, SessionTimeoutException,
               PermissionException, AppdefEntityNotFoundException,
               AgentNotFoundException
    {
        // Same switch as checkRtEnabled: true turns off the end-user plugin, false the service
        // one, and null fails at booleanValue.
        if (endUser.booleanValue()) {
            bossManager.getRtBoss().disableEuRtPlugin(auth.getAuthToken(), id);
        } else {
            bossManager.getRtBoss().disableServiceRtPlugin(auth.getAuthToken(), id);
        }
    }

    public void enableRtPlugin(AppdefEntityID id, Boolean endUser)
        throws ConfigFetchException, NamingException, CreateException,
               RemoteException, ClientShellAuthenticationException, PluginException,
               EncodingException, FinderException, SessionNotFoundException,
               SessionTimeoutException, PermissionException,
               AppdefEntityNotFoundException, AgentNotFoundException
    {
        // Mirror of disableRtPlugin with the same endUser switch; only enabling declares
        // ConfigFetchException and EncodingException.
        if (endUser.booleanValue()) {
            bossManager.getRtBoss().enableEuRtPlugin(auth.getAuthToken(), id);
        } else {
            bossManager.getRtBoss().enableServiceRtPlugin(auth.getAuthToken(), id);
        }
    }

    /**
     * The URLs response time was collected for on the service.
     */
    public PageList getUrlsForID(AppdefEntityID id)
        throws NamingException, CreateException, RemoteException, FinderException
    {
        // Returns the boss's page as is; ClientShell_responsetime_list reads each element as an
        // RtSvcReqValue and prints its URL.
        return bossManager.getRtBoss().getUrlsForID(id);
    }
}
