// Stand-in for the base server's syslog alert action base: the meta/product/version tags from its config and the
// helpers that format the logged line.
package org.hyperic.hq.bizapp.server.action.log;

import org.hyperic.hq.appdef.shared.AppdefEntityID;
import org.hyperic.hq.events.ActionExecuteException;
import org.hyperic.hq.events.ActionExecutionInfo;
import org.hyperic.hq.events.ActionInterface;
import org.hyperic.hq.events.AlertInterface;
import org.hyperic.hq.events.InvalidActionDataException;
import org.hyperic.util.config.ConfigResponse;

public abstract class SyslogAction implements ActionInterface {
    private String implementor = SyslogAction.class.getName();
    private String meta;
    private String product;
    private String version;

    public String getImplementor() {
        return implementor;
    }

    public void setImplementor(String implementor) {
        this.implementor = implementor;
    }

    public void init(ConfigResponse config) throws InvalidActionDataException {
        meta = config.getValue("meta");
        product = config.getValue("product");
        version = config.getValue("version");
        if (meta == null || product == null || version == null) {
            throw new InvalidActionDataException("Syslog action needs meta, product and version");
        }
    }

    public boolean isAlertInterfaceSupported() {
        return true;
    }

    public void setParentActionConfig(AppdefEntityID aeid, ConfigResponse config) throws InvalidActionDataException {
        init(config);
    }

    /** The alert engine's call: the subclass logs the alert with the reasons. */
    public String execute(AlertInterface alert, ActionExecutionInfo info) throws ActionExecuteException {
        return execute(alert, info.getShortReason(), info.getLongReason());
    }

    public abstract String execute(AlertInterface alert, String shortReason, String longReason)
        throws ActionExecuteException;

    public String getMeta() {
        return meta;
    }

    public String getProduct() {
        return product;
    }

    public String getVersion() {
        return version;
    }

    /** Alert priority 3 (high), 2 (medium), 1 (low) become the line's levels 1, 2, 3; anything else 9. */
    public String convertToDBPriority(int priority) {
        switch (priority) {
        case 3:
            return "1";
        case 2:
            return "2";
        case 1:
            return "3";
        default:
            return "9";
        }
    }

    /** The line is split on blanks, so blanks in a value become underscores; null becomes empty. */
    public String hackDBString(String s) {
        if (s == null) {
            return "";
        }
        return s.replace(' ', '_');
    }
}
