// Stand-in for the base server's calendar manager.
package org.hyperic.hq.common.server.session;

import org.hyperic.hq.common.shared.CalendarManagerLocal;
import org.jboss.standin.BeanProxy;
import org.jboss.standin.Server;

public class CalendarManagerEJBImpl implements CalendarManagerLocal {
    public static CalendarManagerLocal getOne() {
        return (CalendarManagerLocal) BeanProxy.wrap(CalendarManagerLocal.class, new CalendarManagerEJBImpl());
    }

    public void removeEntries(Calendar cal) {
        Server.getSession().createQuery("delete CalendarEntry e where e.calendar.id = :id")
            .setInteger("id", cal.getId().intValue()).executeUpdate();
        cal.getEntries().clear();
    }

    public void addWeekEntry(Calendar cal, int weekDay, int start, int end) {
        CalendarEntry e = new CalendarEntry(cal, weekDay, start, end);
        Server.getSession().save(e);
        cal.getEntries().add(e);
    }
}
