/*
 * Extends the base config validation so that, after it passes, control and response-time plugins
 * for the given entities are reconfigured. The type string selects the work: "product" triggers
 * both, "control" only control, "responsetime" only response time, and any other type gets only
 * the base validation. Entities without enabled control are skipped, and response-time updates
 * apply only to services whose merged config could be fetched. Configuration failures surface as
 * InvalidConfigException, while failure to obtain a manager bean is rethrown as SystemException.
 */
package com.pelrazo.hq.bizapp.server.session;

import com.pelrazo.hq.rt.shared.RtManagerLocal;
import com.pelrazo.hq.rt.shared.RtManagerUtil;

import org.hyperic.hq.appdef.shared.AppdefEntityConstants;
import org.hyperic.hq.appdef.shared.AppdefEntityID;
import org.hyperic.hq.appdef.shared.AppdefEntityNotFoundException;
import org.hyperic.hq.appdef.shared.ConfigFetchException;
import org.hyperic.hq.appdef.shared.ConfigManagerLocal;
import org.hyperic.hq.appdef.shared.InvalidConfigException;
import org.hyperic.hq.authz.shared.AuthzSubjectValue;
import org.hyperic.hq.authz.shared.PermissionException;
import org.hyperic.hq.bizapp.server.session.ConfigValidator;
import org.hyperic.hq.common.SystemException;
import org.hyperic.hq.control.shared.ControlManagerLocal;
import org.hyperic.hq.control.shared.ControlManagerUtil;
import org.hyperic.hq.product.PluginException;
import org.hyperic.util.config.ConfigResponse;
import org.hyperic.util.config.EncodingException;

/**
 * This class validates product, control and response time configs.
 */
public class ConfigValidatorImpl 
    extends org.hyperic.hq.bizapp.server.session.ConfigValidatorImpl
    implements ConfigValidator 
{
    public void validate(AuthzSubjectValue subject, String type,
                         AppdefEntityID[] ids)
        throws PermissionException, EncodingException, ConfigFetchException,
               AppdefEntityNotFoundException, InvalidConfigException
    {
        // Base validation runs first; if it throws, no plugin is reconfigured.
        super.validate(subject, type, ids);

        if (type.equals("product") || 
            type.equals("control")) {
            updateControlConfigs(subject, ids);
        }

        if (type.equals("product") || 
            type.equals("responsetime")) {
            updateResponseConfigs(subject, ids);
        }
    }

    private void updateControlConfigs(AuthzSubjectValue subject, 
                                      AppdefEntityID[] ids)
        throws PermissionException, ConfigFetchException, EncodingException,
               InvalidConfigException
    {
        ControlManagerLocal cLocal;
        try {
            cLocal = ControlManagerUtil.getLocalHome().create();
        } catch (Exception exc) {
            throw new SystemException(exc);
        }

        for (int i = 0; i < ids.length; i++) {
            try {
                // An entity without usable control is signalled by a PluginException, which is
                // treated as a skip rather than as a failure.
                cLocal.checkControlEnabled(subject, ids[i]);
            } catch (PluginException exc) {
                continue;
            }

            try {
                cLocal.configureControlPlugin(subject, ids[i]);
            } catch (Exception exc) {
                // The first configuration failure ends the loop, so later entities are not
                // configured; only the message of the cause is kept.
                throw new InvalidConfigException(exc.getMessage());
            }
        }
    }

    private void updateResponseConfigs(AuthzSubjectValue subject, 
                                       AppdefEntityID[] ids)
        throws EncodingException, PermissionException, InvalidConfigException,
               AppdefEntityNotFoundException
    {
        ConfigManagerLocal cman = this.getConfigManager();
        
        RtManagerLocal rLocal;
        try {
            rLocal = RtManagerUtil.getLocalHome().create();
        } catch (Exception exc) {
            throw new SystemException(exc);
        }

        ConfigResponse[] responses = new ConfigResponse[ids.length];

        for (int i = 0; i < ids.length; i++) {
            try {
                responses[i] = cman.getMergedConfigResponse(subject, 
                    "responsetime", ids[i], true);
            } catch (ConfigFetchException exc) {
                // A failed fetch leaves a null slot, which the second loop reads as "skip this
                // entity".
                responses[i] = null;
                continue;
            }
        }
            
        // Only services that have a fetched config are updated. All configs are fetched
        // before any update runs.
        for (int i = 0; i < ids.length; i++) {
            // For example, with ids [service A, server B, service C] where C's fetch failed, only
            // A is updated.
            if (ids[i].getType() == AppdefEntityConstants.APPDEF_TYPE_SERVICE && responses[i] != null) {
                try {
                    // Each service gets two updateCollection calls with the same config, first
                    // with false and then with true.
                    rLocal.updateCollection(subject, ids[i], responses[i], 
                                                false);
                    rLocal.updateCollection(subject, ids[i], responses[i], 
                                                true);
                } catch (Exception exc) {
                    // Unlike the control path, the cause is kept, and services after this one are
                    // left untouched.
                    throw new InvalidConfigException(exc.getMessage(), exc);
                }
            }
        }
    }
}
