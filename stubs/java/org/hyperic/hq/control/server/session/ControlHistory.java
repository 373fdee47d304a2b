// Stand-in for the base server's control history: one row per control request (agents are not reachable here).
package org.hyperic.hq.control.server.session;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "EAM_CONTROL_HISTORY")
public class ControlHistory {
    @Id
    @GeneratedValue
    @Column(name = "ID")
    private Integer id;

    /** action, groupAction or configure */
    @Column(name = "KIND")
    private String kind;

    @Column(name = "SUBJECT")
    private String subject;

    @Column(name = "APPDEF_TYPE")
    private int appdefType;

    @Column(name = "APPDEF_ID")
    private int appdefId;

    @Column(name = "ACTION")
    private String action;

    @Column(name = "ARGS")
    private String args;

    @Column(name = "CTIME")
    private long ctime;

    public ControlHistory() {
    }

    public ControlHistory(String kind, String subject, int appdefType, int appdefId,
                          String action, String args) {
        this.kind = kind;
        this.subject = subject;
        this.appdefType = appdefType;
        this.appdefId = appdefId;
        this.action = action;
        this.args = args;
        this.ctime = System.currentTimeMillis();
    }
}
