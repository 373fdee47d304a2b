/*
 * Runs a configured control operation on a resource when an alert fires. execute picks the target:
 * either the entity stored through setParentActionConfig or, when no type was stored (-1), the
 * resource of the alert's own definition. invokeCommand then sends the operation as the overlord
 * subject, using the group call for group entities. Any failure is logged and rethrown as
 * ActionExecuteException, and the operation name is returned as the log message.
 */
package com.pelrazo.hq.bizapp.server.action.control;

import com.pelrazo.hq.bizapp.shared.action.ControlActionConfig;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hyperic.hq.appdef.shared.AppdefEntityConstants;
import org.hyperic.hq.appdef.shared.AppdefEntityID;
import org.hyperic.hq.authz.shared.AuthzSubjectManagerLocal;
import org.hyperic.hq.authz.shared.AuthzSubjectManagerUtil;
import org.hyperic.hq.authz.shared.AuthzSubjectValue;
import org.hyperic.hq.control.shared.ControlManagerLocal;
import org.hyperic.hq.control.shared.ControlManagerUtil;
import org.hyperic.hq.events.ActionExecuteException;
import org.hyperic.hq.events.ActionExecutionInfo;
import org.hyperic.hq.events.ActionInterface;
import org.hyperic.hq.events.AlertDefinitionInterface;
import org.hyperic.hq.events.AlertInterface;
import org.hyperic.hq.events.InvalidActionDataException;
import org.hyperic.util.config.ConfigResponse;

/**
 * This class is used to control platforms/servers/services as an
 * alert response.
 *
 */
public class ControlAction
	extends ControlActionConfig
	implements ActionInterface {
		
	private Log log = LogFactory.getLog(ControlAction.class);
	
	
	/**
	 * @return Whether the implementation supports execution from an AlertInterface
	 */
	public boolean isAlertInterfaceSupported() { return true; }
	
	/**
	 * Execute the action on an alert from AlertInterface.
	 * @param alert An AlertInterface object containing the alert details.
	 * @param info Execution details of the action
	 * @return String - a message for logging
	 * @throws ActionExecuteException
	 */
	public String execute(AlertInterface alert, ActionExecutionInfo info) throws ActionExecuteException {
		AppdefEntityID resource;
		
		// A stored type of -1 means no explicit target was set, so the resource of the alert
		// definition is used instead.
		if (getAppdefType() != -1) {
			resource = new AppdefEntityID(getAppdefType(), getAppdefId());
		} else {
			AlertDefinitionInterface alertDef = alert.getAlertDefinitionInterface();
			resource = new AppdefEntityID(alertDef.getAppdefType(), alertDef.getAppdefId()); 
		}	
		
		log.info("Executing control action: " + getControlAction() + " on " + resource);
		
		invokeCommand(resource);
		
		return getControlAction();
	}
	
	/**
	 * Both managers are obtained on every call, and any exception from their lookup or from the
	 * control call is wrapped, so callers see only ActionExecuteException.
	 */
	private void invokeCommand(AppdefEntityID resource) throws ActionExecuteException {
		try {
			AuthzSubjectManagerLocal sMan =
				AuthzSubjectManagerUtil.getLocalHome().create();
			AuthzSubjectValue subject = sMan.getOverlord();
			ControlManagerLocal cMan =
				ControlManagerUtil.getLocalHome().create();
			
			// Group entities take the group variant of the call, and every other entity type goes
			// to the single-resource call.
			if(resource.getType() == AppdefEntityConstants.APPDEF_TYPE_GROUP)
				cMan.doGroupAction(subject, resource, getControlAction(),
								   (String)null, null);
			else
				cMan.doAction(subject, resource, getControlAction(),
							  (String)null);
		}catch(Exception e){
			log.error("Error invoking " + getControlAction() + " on " +
					  resource, e);
			throw new ActionExecuteException(e);
		}
	}
	
	public void setParentActionConfig(AppdefEntityID aeid, ConfigResponse config)
		throws InvalidActionDataException
	{
		// init runs first, and the type and id set afterwards are the values execute later reads
		// to find its target.
		init(config);
		
		setAppdefType(aeid.getType());
		setAppdefId(aeid.getID());
	}

}
