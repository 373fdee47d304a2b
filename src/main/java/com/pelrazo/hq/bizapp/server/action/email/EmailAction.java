/*
 * Extends the base email alert action so that recipient type 3 names roles by ID. For that type,
 * lookupEmailAddr turns each role whose calendars allow notification now into one recipient per
 * member, using each member's SMS or email address as the sms flag says, and getLog lists the
 * names of those roles. Every other type falls through to the base class. The role manager is
 * fetched once and cached, and getConfigSchema describes the list type, recipient list and SMS
 * flag.
 */
package com.pelrazo.hq.bizapp.server.action.email;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.ejb.CreateException;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.naming.NamingException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hyperic.hq.authz.server.session.AuthzSubject;
import org.hyperic.hq.authz.server.session.Role;
import org.hyperic.hq.authz.server.session.RoleManagerEJBImpl;
import org.hyperic.hq.authz.shared.RoleManagerLocal;
import org.hyperic.hq.bizapp.server.action.email.EmailRecipient;
import org.hyperic.hq.events.ActionExecuteException;
import org.hyperic.hq.events.server.session.AlertableRoleCalendarType;
import org.hyperic.util.config.BooleanConfigOption;
import org.hyperic.util.config.ConfigSchema;
import org.hyperic.util.config.IntegerConfigOption;
import org.hyperic.util.config.StringConfigOption;

/**
 * Custom email notification class extending HQ's base implementation. Adds
 * lookup of role recipients.
 *  
 */
public class EmailAction 
	extends org.hyperic.hq.bizapp.server.action.email.EmailAction 
{
	private Log _log =
		LogFactory.getLog(EmailAction.class);
	/**
	 * Filled by getRoleMan on first use and reused afterwards.
	 */
	private RoleManagerLocal _roleMan;
	
	private RoleManagerLocal getRoleMan() 
		throws NamingException, CreateException {
		
		if (_roleMan == null) {
			_roleMan = RoleManagerEJBImpl.getOne();
		}

		return _roleMan;
	}
    
    public EmailAction() {
        super(); 
        this.setImplementor(EmailAction.class.getName());
    }

	/**
	 * A not-alertable calendar covering the current time vetoes the role outright. Otherwise a
	 * role with no alertable calendars is always notifiable, and one with alertable calendars is
	 * notifiable only when one of them covers now. For example, with one weekday-only alertable
	 * calendar and no not-alertable ones, a check on a weekend returns false.
	 */
	private boolean roleCanBeNotified(Role r) {
		Collection calendars = null;
		long curTime = System.currentTimeMillis();

		calendars = 
			r.getCalendars(AlertableRoleCalendarType.NOT_ALERTABLE);

		for (Iterator i = calendars.iterator(); i.hasNext();) {
			org.hyperic.hq.common.server.session.Calendar cal =
				(org.hyperic.hq.common.server.session.Calendar)i.next();

			if (cal.containsTime(curTime)) {
				return false;
			}
		}

		calendars = 
			r.getCalendars(AlertableRoleCalendarType.ALERTABLE);

		if (calendars.isEmpty()) {
			// Not a single calendar has been set to alertable
			// so all addresses can be notified at all times
			return true;
		}

		for (Iterator i = calendars.iterator(); i.hasNext();) {
			org.hyperic.hq.common.server.session.Calendar cal =
				(org.hyperic.hq.common.server.session.Calendar)i.next();

			if (cal.containsTime(curTime)) {
				return true;
			}
		}

		return false;
	}

    protected StringBuffer getLog(EmailRecipient[] to) {
		StringBuffer result;

        result = new StringBuffer(isSms() ? "SMS" : "Notified");

        switch (getType()) {
		case 3: // roles
        	result.append(" roles: ");
			// start marks where the names begin, so a separator goes only before the second and
			// later names. With roles A, B (not notifiable) and C this gives "Notified roles: A,
			// C".
			int start = result.length();

			Role role;
        	for (Iterator i=getUsers().iterator();i.hasNext();) {
				try {
					role = getRoleMan().findRoleById((Integer)i.next());

					if (roleCanBeNotified(role)) {
						if (result.length() > start) {
							result.append(", ");
						}
						result.append(role.getName());
					}
				} catch (Exception e) {
					// A failed lookup skips only that role, and the loop continues with the rest.
					_log.warn("Role lookup failed");
				}
        	}
			
			break;
		default:
			return super.getLog(to);
        }

        return result;
    }

    protected EmailRecipient[] lookupEmailAddr()
    	throws ActionExecuteException 
	{
		List validRecipients = new ArrayList();

    	for (Iterator i=getUsers().iterator();i.hasNext();) {
			try {
				switch (getType()) {
				case 3: // roles
					Role role = getRoleMan().findRoleById((Integer)i.next());
					Collection roleUsers = null;

					if (roleCanBeNotified(role)) {
						roleUsers = role.getSubjects();
					}

					// Roles that are not notifiable now or have no members are removed from the
					// users collection itself, so they are also gone from what getUsers returns
					// afterwards.
					if (roleUsers == null || roleUsers.size() == 0) {
						i.remove();
						continue;
					}

					EmailRecipient r;

					for (Iterator j = roleUsers.iterator();j.hasNext();) {
                   		AuthzSubject s = (AuthzSubject)j.next();

						InternetAddress addr;

						try {
							if (isSms()) {
								addr = new InternetAddress(s.getSMSAddress());
							} else {
								addr = new InternetAddress(s.getEmailAddress());
							}

							addr.setPersonal(s.getName());

							r = new EmailRecipient(addr, s.isHtmlEmail());

							validRecipients.add(r);
		                } catch (AddressException e) {
		                    _log.warn(
								"Mail address invalid", e);
						} catch (UnsupportedEncodingException e) {
		                    _log.warn(
								"Username encoding error", e);
						}
					}

					break;
				default:
					// For any other type the base lookup result is returned on the first
					// iteration. With an empty users collection the loop never runs, and an empty
					// array is returned whatever the type.
					return super.lookupEmailAddr();
				}
        	} catch (Exception e) {
				_log.warn("Role lookup failed");
				_log.debug("Role lookup failed", e);
			}
    	}

		EmailRecipient[] to =
			(EmailRecipient[])
				validRecipients.toArray(
					new EmailRecipient[validRecipients.size()]);

        return to;
    }

    public ConfigSchema getConfigSchema() {
    	ConfigSchema res = new ConfigSchema();

		IntegerConfigOption type = 
			new IntegerConfigOption("listType",
									"Recipient Type ([1] Emails" +
									" [2] Users [3] Roles)",
									new Integer(1));

		// Limits listType to the three recipient kinds named in its label.
		type.setMinValue(1);
		type.setMaxValue(3);

		res.addOption(type);

		StringConfigOption recip =
			new StringConfigOption("names",
								   "Recipients (comma-delimited" +
								    " Emails or ID's)", "");

		recip.setMinLength(0);
		recip.setOptional(true);

		res.addOption(recip);

		BooleanConfigOption sms =
			new BooleanConfigOption("sms",
									"Send to users' SMS",
									false);

		res.addOption(sms);

		return res;

    }

}
