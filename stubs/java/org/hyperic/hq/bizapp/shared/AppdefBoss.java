// Stand-in for the base server's inventory boss used by the shell.
package org.hyperic.hq.bizapp.shared;

import java.util.Properties;

import org.hyperic.hq.appdef.shared.AppdefEntityID;
import org.hyperic.hq.appdef.shared.AppdefEntityNotFoundException;
import org.hyperic.hq.appdef.shared.AppdefResourceValue;
import org.hyperic.hq.appdef.shared.ConfigFetchException;
import org.hyperic.hq.appdef.shared.InvalidConfigException;
import org.hyperic.hq.appdef.shared.PlatformNotFoundException;
import org.hyperic.hq.appdef.shared.PlatformValue;
import org.hyperic.hq.auth.shared.SessionNotFoundException;
import org.hyperic.hq.auth.shared.SessionTimeoutException;
import org.hyperic.hq.authz.shared.PermissionException;
import org.hyperic.util.config.ConfigResponse;
import org.hyperic.util.config.EncodingException;
import org.hyperic.util.pager.PageControl;
import org.hyperic.util.pager.PageList;

public interface AppdefBoss {
    PageList findAllPlatforms(int sessionId, PageControl pc)
        throws SessionNotFoundException, SessionTimeoutException;

    PageList findServersByPlatform(int sessionId, Integer platformId, PageControl pc)
        throws SessionNotFoundException, SessionTimeoutException, PlatformNotFoundException;

    PlatformValue findPlatformById(int sessionId, Integer id)
        throws SessionNotFoundException, SessionTimeoutException, PlatformNotFoundException;

    PlatformValue findPlatformByName(int sessionId, String name)
        throws SessionNotFoundException, SessionTimeoutException, PlatformNotFoundException;

    AppdefResourceValue findById(int sessionId, AppdefEntityID id)
        throws SessionNotFoundException, SessionTimeoutException, AppdefEntityNotFoundException;

    AppdefResourceValue findByName(int sessionId, int appdefType, String name)
        throws SessionNotFoundException, SessionTimeoutException, AppdefEntityNotFoundException;

    Properties getCPropEntries(int sessionId, AppdefEntityID id)
        throws SessionNotFoundException, SessionTimeoutException, AppdefEntityNotFoundException;

    ConfigResponse getConfigResponse(int sessionId, AppdefEntityID id, String type)
        throws SessionNotFoundException, SessionTimeoutException, AppdefEntityNotFoundException;

    void setConfigResponse(int sessionId, AppdefEntityID id, String type, ConfigResponse config)
        throws SessionNotFoundException, SessionTimeoutException, AppdefEntityNotFoundException,
               PermissionException, EncodingException, ConfigFetchException, InvalidConfigException;
}
