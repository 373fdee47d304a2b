// Stand-in for the base server's calendar: a named set of weekly entries.
package org.hyperic.hq.common.server.session;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;

@Entity
@Table(name = "EAM_CALENDAR")
public class Calendar {
    @Id @GeneratedValue
    private Integer id;
    @Column(name = "name")
    private String name;
    @OneToMany(targetEntity = CalendarEntry.class, mappedBy = "calendar", fetch = FetchType.EAGER, cascade = CascadeType.ALL)
    private Set entries = new HashSet();

    public Calendar() {
    }

    public Calendar(String name) {
        this.name = name;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Set getEntries() {
        return entries;
    }

    public boolean containsTime(long time) {
        for (Iterator i = entries.iterator(); i.hasNext();) {
            if (((CalendarEntry) i.next()).containsTime(time)) {
                return true;
            }
        }
        return false;
    }
}
