// Stand-in for the base server's entity configuration manager.
package org.hyperic.hq.appdef.shared;

import org.hyperic.hq.authz.shared.AuthzSubjectValue;
import org.hyperic.util.config.ConfigResponse;

public interface ConfigManagerLocal {
    ConfigResponse getMergedConfigResponse(AuthzSubjectValue subject, String type,
                                           AppdefEntityID id, boolean required)
        throws ConfigFetchException, AppdefEntityNotFoundException;

    ConfigResponse getConfigResponse(AppdefEntityID id, String type);

    void setConfigResponse(AuthzSubjectValue subject, AppdefEntityID id, String type,
                           ConfigResponse config) throws AppdefEntityNotFoundException;
}
