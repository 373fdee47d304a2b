// Stand-in for the base server's session manager: session ids of logged-in users, expiring after a
// setting's idle time (hq.session.timeout, milliseconds, default 30 minutes).
package org.hyperic.hq.auth.shared;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

import org.hyperic.hq.authz.server.session.AuthzSubjectManagerEJBImpl;
import org.hyperic.hq.authz.shared.AuthzSubjectValue;
import org.jboss.standin.Server;

public class SessionManager {
    private static final SessionManager INSTANCE = new SessionManager();

    private final Map sessions = new HashMap();
    private final Random random = new Random();

    private static class Entry {
        AuthzSubjectValue subject;
        long lastUsed;
    }

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    private long timeout() {
        return Long.parseLong(Server.setting("hq.session.timeout", String.valueOf(30 * 60 * 1000)));
    }

    /** Opens a session for the user and returns its id. */
    public synchronized int put(AuthzSubjectValue subject) {
        Integer id;
        do {
            id = new Integer(random.nextInt(Integer.MAX_VALUE));
        } while (sessions.containsKey(id));
        Entry e = new Entry();
        e.subject = subject;
        e.lastUsed = System.currentTimeMillis();
        sessions.put(id, e);
        return id.intValue();
    }

    public synchronized AuthzSubjectValue getSubject(int sessionId)
        throws SessionNotFoundException, SessionTimeoutException {
        Integer id = new Integer(sessionId);
        Entry e = (Entry) sessions.get(id);
        if (e == null) {
            throw new SessionNotFoundException("No session " + sessionId);
        }
        long now = System.currentTimeMillis();
        if (now - e.lastUsed > timeout()) {
            sessions.remove(id);
            throw new SessionTimeoutException("Session " + sessionId + " has expired");
        }
        e.lastUsed = now;
        return e.subject;
    }

    /** The id of a live session of the user, opening one when there is none. */
    public synchronized int getIdFromUsername(String user) throws SessionNotFoundException {
        long now = System.currentTimeMillis();
        for (Iterator i = sessions.entrySet().iterator(); i.hasNext();) {
            Map.Entry me = (Map.Entry) i.next();
            Entry e = (Entry) me.getValue();
            if (e.subject.getName().equals(user) && now - e.lastUsed <= timeout()) {
                return ((Integer) me.getKey()).intValue();
            }
        }
        AuthzSubjectValue subject = AuthzSubjectManagerEJBImpl.getOne().findSubjectByName(user);
        if (subject == null) {
            throw new SessionNotFoundException("No user named " + user);
        }
        return put(subject);
    }
}
