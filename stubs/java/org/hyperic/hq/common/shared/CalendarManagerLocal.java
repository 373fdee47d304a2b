// Stand-in for the base server's calendar manager.
package org.hyperic.hq.common.shared;

import org.hyperic.hq.common.server.session.Calendar;

public interface CalendarManagerLocal {
    void removeEntries(Calendar cal);

    void addWeekEntry(Calendar cal, int weekDay, int start, int end);
}
