// Stand-in for the base server's e-mail alert action: recipients from its config, sent with javax.mail to the
// SMTP host and port of the settings hq.smtp.host (default 127.0.0.1) and hq.smtp.port (default 25).
package org.hyperic.hq.bizapp.server.action.email;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.concurrent.Callable;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.apache.commons.logging.LogFactory;
import org.hyperic.hq.appdef.shared.AppdefEntityID;
import org.hyperic.hq.authz.server.session.AuthzSubject;
import org.hyperic.hq.events.ActionExecuteException;
import org.hyperic.hq.events.ActionExecutionInfo;
import org.hyperic.hq.events.ActionInterface;
import org.hyperic.hq.events.AlertInterface;
import org.hyperic.hq.events.InvalidActionDataException;
import org.hyperic.util.config.BooleanConfigOption;
import org.hyperic.util.config.ConfigResponse;
import org.hyperic.util.config.ConfigSchema;
import org.hyperic.util.config.IntegerConfigOption;
import org.hyperic.util.config.StringConfigOption;
import org.jboss.standin.Server;

public class EmailAction implements ActionInterface {
    public static final int TYPE_EMAILS = 1;
    public static final int TYPE_USERS = 2;

    private String implementor = EmailAction.class.getName();
    private int type = TYPE_EMAILS;
    private Collection users = new ArrayList();
    private boolean sms;

    public String getImplementor() {
        return implementor;
    }

    public void setImplementor(String implementor) {
        this.implementor = implementor;
    }

    public int getType() {
        return type;
    }

    public boolean isSms() {
        return sms;
    }

    /** Addresses (type 1) as Strings, or ids (other types) as Integers. */
    public Collection getUsers() {
        return users;
    }

    public boolean isAlertInterfaceSupported() {
        return true;
    }

    public void setParentActionConfig(AppdefEntityID aeid, ConfigResponse config) throws InvalidActionDataException {
        init(config);
    }

    /** listType, names (comma-delimited addresses or ids) and sms. */
    public void init(ConfigResponse config) throws InvalidActionDataException {
        try {
            type = Integer.parseInt(config.getValue("listType", "1"));
        } catch (NumberFormatException e) {
            throw new InvalidActionDataException(e);
        }
        sms = "true".equals(config.getValue("sms", "false"));
        users = new ArrayList();
        StringTokenizer st = new StringTokenizer(config.getValue("names", ""), ",");
        while (st.hasMoreTokens()) {
            String name = st.nextToken().trim();
            if (name.length() == 0) {
                continue;
            }
            if (type == TYPE_EMAILS) {
                users.add(name);
            } else {
                try {
                    users.add(Integer.valueOf(name));
                } catch (NumberFormatException e) {
                    throw new InvalidActionDataException(e);
                }
            }
        }
    }

    public ConfigSchema getConfigSchema() {
        ConfigSchema res = new ConfigSchema();
        IntegerConfigOption listType = new IntegerConfigOption("listType",
            "Recipient Type ([1] Emails [2] Users)", new Integer(1));
        listType.setMinValue(1);
        listType.setMaxValue(2);
        res.addOption(listType);
        StringConfigOption names = new StringConfigOption("names",
            "Recipients (comma-delimited Emails or ID's)", "");
        names.setMinLength(0);
        names.setOptional(true);
        res.addOption(names);
        res.addOption(new BooleanConfigOption("sms", "Send to users' SMS", false));
        return res;
    }

    protected StringBuffer getLog(EmailRecipient[] to) {
        StringBuffer result = new StringBuffer(isSms() ? "SMS" : "Notified");
        result.append(" users: ");
        for (int i = 0; i < to.length; i++) {
            InternetAddress a = to[i].getAddress();
            result.append(a.getPersonal() != null ? a.getPersonal() : a.getAddress());
            if (i < to.length - 1) {
                result.append(", ");
            }
        }
        return result;
    }

    protected EmailRecipient[] lookupEmailAddr() throws ActionExecuteException {
        List res = new ArrayList();
        switch (getType()) {
        case TYPE_EMAILS:
            for (Iterator i = getUsers().iterator(); i.hasNext();) {
                try {
                    res.add(new EmailRecipient(new InternetAddress((String) i.next()), false));
                } catch (AddressException e) {
                    throw new ActionExecuteException(e);
                }
            }
            break;
        case TYPE_USERS:
            for (Iterator i = getUsers().iterator(); i.hasNext();) {
                EmailRecipient r = userRecipient((Integer) i.next());
                if (r != null) {
                    res.add(r);
                }
            }
            break;
        default:
            throw new ActionExecuteException("Recipient type " + getType() + " is not supported");
        }
        return (EmailRecipient[]) res.toArray(new EmailRecipient[res.size()]);
    }

    /** The user's address (SMS address when sms is set), or null when the user or a valid address is missing. */
    private EmailRecipient userRecipient(final Integer id) throws ActionExecuteException {
        AuthzSubject s;
        try {
            s = (AuthzSubject) Server.inTransaction(new Callable() {
                public Object call() {
                    return Server.getSession().get(AuthzSubject.class, id);
                }
            });
        } catch (Exception e) {
            throw new ActionExecuteException(e);
        }
        if (s == null) {
            LogFactory.getLog(EmailAction.class).warn("No user with id " + id);
            return null;
        }
        try {
            InternetAddress a = new InternetAddress(isSms() ? s.getSMSAddress() : s.getEmailAddress());
            a.setPersonal(s.getName());
            return new EmailRecipient(a, s.isHtmlEmail());
        } catch (Exception e) {
            LogFactory.getLog(EmailAction.class).warn("Mail address of user " + id + " invalid", e);
            return null;
        }
    }

    /** Mails the alert's reasons to every recipient; returns the log line. */
    public String execute(AlertInterface alert, ActionExecutionInfo info) throws ActionExecuteException {
        EmailRecipient[] to = lookupEmailAddr();
        if (to.length == 0) {
            return "No valid recipients found";
        }
        Properties props = new Properties();
        props.setProperty("mail.smtp.host", System.getProperty("hq.smtp.host", "127.0.0.1"));
        props.setProperty("mail.smtp.port", System.getProperty("hq.smtp.port", "25"));
        Session session = Session.getInstance(props);
        String subject = "[HQ] " + alert.getAlertDefinitionInterface().getName() +
            (info.getShortReason() == null ? "" : " " + info.getShortReason());
        try {
            for (int i = 0; i < to.length; i++) {
                MimeMessage msg = new MimeMessage(session);
                msg.setFrom(new InternetAddress(System.getProperty("hq.smtp.from", "hqadmin@localhost")));
                msg.setRecipient(Message.RecipientType.TO, to[i].getAddress());
                msg.setSubject(subject);
                msg.setSentDate(new Date());
                String body = info.getLongReason() == null ? "" : info.getLongReason();
                if (to[i].useHtml()) {
                    msg.setContent("<html><body><pre>" + body + "</pre></body></html>", "text/html");
                } else {
                    msg.setText(body);
                }
                Transport.send(msg);
            }
        } catch (Exception e) {
            throw new ActionExecuteException(e);
        }
        return getLog(to).toString();
    }
}
