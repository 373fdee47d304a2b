// Stand-in for the base server's link of a role to one of its calendars, with the calendar's kind.
package org.hyperic.hq.authz.server.session;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hyperic.hq.common.server.session.Calendar;

@Entity
@Table(name = "EAM_ROLE_CALENDAR")
public class RoleCalendar {
    @Id @GeneratedValue
    private Integer id;
    @ManyToOne
    @JoinColumn(name = "role_id")
    private Role role;
    @ManyToOne(fetch = FetchType.EAGER, cascade = CascadeType.ALL)
    @JoinColumn(name = "calendar_id")
    private Calendar calendar;
    @Column(name = "caltype")
    private int type;

    public RoleCalendar() {
    }

    public RoleCalendar(Role role, Calendar calendar, RoleCalendarType type) {
        this.role = role;
        this.calendar = calendar;
        this.type = type.getCode();
    }

    public Calendar getCalendar() {
        return calendar;
    }

    public int getType() {
        return type;
    }
}
