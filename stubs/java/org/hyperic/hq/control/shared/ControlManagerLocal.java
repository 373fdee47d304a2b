// Stand-in for the base server's control manager: runs control actions on resources through their agents.
package org.hyperic.hq.control.shared;

import org.hyperic.hq.appdef.shared.AppdefEntityID;
import org.hyperic.hq.authz.shared.AuthzSubjectValue;
import org.hyperic.hq.product.PluginException;

public interface ControlManagerLocal {
    void doAction(AuthzSubjectValue subject, AppdefEntityID id, String action, String args);

    void doGroupAction(AuthzSubjectValue subject, AppdefEntityID id, String action, String args, int[] order);

    void checkControlEnabled(AuthzSubjectValue subject, AppdefEntityID id) throws PluginException;

    void configureControlPlugin(AuthzSubjectValue subject, AppdefEntityID id);
}
