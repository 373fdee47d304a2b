// Stand-in for the base server's alert action interface.
package org.hyperic.hq.events;

import org.hyperic.hq.appdef.shared.AppdefEntityID;
import org.hyperic.util.config.ConfigResponse;

public interface ActionInterface {
    boolean isAlertInterfaceSupported();

    String execute(AlertInterface alert, ActionExecutionInfo info) throws ActionExecuteException;

    void init(ConfigResponse config) throws InvalidActionDataException;

    void setParentActionConfig(AppdefEntityID aeid, ConfigResponse config) throws InvalidActionDataException;
}
