// Stand-in for the base server's weekly calendar entry: a weekday (0 = Sunday) and a span of minutes of that day.
package org.hyperic.hq.common.server.session;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity
@Table(name = "EAM_CALENDAR_ENT")
public class CalendarEntry {
    @Id @GeneratedValue
    private Integer id;
    @ManyToOne
    @JoinColumn(name = "calendar_id")
    private Calendar calendar;
    @Column(name = "weekday")
    private int weekDay;
    @Column(name = "start_time")
    private int startMinute;
    @Column(name = "end_time")
    private int endMinute;

    public CalendarEntry() {
    }

    public CalendarEntry(Calendar calendar, int weekDay, int startMinute, int endMinute) {
        this.calendar = calendar;
        this.weekDay = weekDay;
        this.startMinute = startMinute;
        this.endMinute = endMinute;
    }

    public boolean containsTime(long time) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTimeInMillis(time);
        int minute = c.get(java.util.Calendar.HOUR_OF_DAY) * 60 + c.get(java.util.Calendar.MINUTE);
        return c.get(java.util.Calendar.DAY_OF_WEEK) - 1 == weekDay
            && minute >= startMinute && minute <= endMinute;
    }
}
