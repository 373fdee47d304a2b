/*
 * Writes an alert to the log as a single error-level line and returns a short summary naming the
 * alert and its meta/product/version target.
 */
package com.pelrazo.hq.bizapp.server.action.log;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hyperic.hq.appdef.shared.AppdefEntityID;
import org.hyperic.hq.bizapp.server.action.email.EmailFilter;
import org.hyperic.hq.events.ActionExecuteException;
import org.hyperic.hq.events.AlertDefinitionInterface;
import org.hyperic.hq.events.AlertInterface;

public class SyslogAction 
	extends org.hyperic.hq.bizapp.server.action.log.SyslogAction 
{
    private Log log =
        LogFactory.getLog(SyslogAction.class.getName());
    
    public SyslogAction() {
    	super.setImplementor(SyslogAction.class.getName());
    }

    public String execute(AlertInterface alert, String shortReason,
                          String longReason)
        throws ActionExecuteException
    {
        // The resource name is looked up through EmailFilter from the alert definition's entity,
        // then passed through hackDBString before it goes into the line.
        EmailFilter filter = new EmailFilter();
        AlertDefinitionInterface alertDef =
            alert.getAlertDefinitionInterface();
        AppdefEntityID aeid =
            new AppdefEntityID(alertDef.getAppdefType(),
                               alertDef.getAppdefId());
        String resName = filter.getAppdefEntityName(aeid);
        resName = hackDBString(resName);
        // The line is "DB_1 ", then the converted priority, meta/product/version, the resource
        // name, and finally the alert name and the long reason.
        this.log.error("DB_1 " + convertToDBPriority(alertDef.getPriority()) + ' ' +
        			   getMeta() + '/' + getProduct() + '/' + getVersion() + ' ' +
        			   resName + " :" + alertDef.getName() +
        			   " - " + longReason);

        return "Syslog: " + alertDef.getName() +
            " logged to " + getMeta() + '/' + getProduct() + '/' +
            getVersion();
    }
    

}
