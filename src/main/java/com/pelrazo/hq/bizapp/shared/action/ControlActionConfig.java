package com.pelrazo.hq.bizapp.shared.action;

import org.hyperic.hq.events.InvalidActionDataException;
import org.hyperic.util.config.ConfigResponse;

/**
 * The config of a control alert action: the control action to run and, optionally, the resource to
 * run it on (appdef type and id). An appdef type of -1 means no resource was configured, so the
 * resource of the alert definition is used.
 */
public class ControlActionConfig {
    public static final String CFG_APPDEF_TYPE = "appdefType";
    public static final String CFG_APPDEF_ID   = "appdefId";
    public static final String CFG_ACTION      = "action";

    private int appdefType = -1;
    private int appdefId = -1;
    private String controlAction;

    public ControlActionConfig() {}

    public int getAppdefType() {
        return appdefType;
    }

    public void setAppdefType(int appdefType) {
        this.appdefType = appdefType;
    }

    public int getAppdefId() {
        return appdefId;
    }

    public void setAppdefId(int appdefId) {
        this.appdefId = appdefId;
    }

    public String getControlAction() {
        return controlAction;
    }

    /**
     * The action is required. A type without an id, or a value that is not a number, is refused.
     */
    public void init(ConfigResponse config) throws InvalidActionDataException {
        String action = config.getValue(CFG_ACTION);
        if (action == null || action.length() == 0) {
            throw new InvalidActionDataException("No control action configured");
        }
        String type = config.getValue(CFG_APPDEF_TYPE);
        String id = config.getValue(CFG_APPDEF_ID);
        try {
            if (type == null) {
                appdefType = -1;
                appdefId = -1;
            } else if (id == null) {
                throw new InvalidActionDataException("Appdef type " + type + " has no id");
            } else {
                appdefType = Integer.parseInt(type);
                appdefId = Integer.parseInt(id);
            }
        } catch (NumberFormatException e) {
            throw new InvalidActionDataException(e);
        }
        controlAction = action;
    }
}
