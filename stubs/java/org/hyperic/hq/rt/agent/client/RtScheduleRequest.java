// Stand-in record of one response time collection request sent to an agent.
package org.hyperic.hq.rt.agent.client;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "EAM_RT_SCHEDULE_LOG")
public class RtScheduleRequest {
    @Id @GeneratedValue
    private Integer id;
    @Column(name = "svc_id")
    private Integer svcId;
    @Column(name = "end_user")
    private boolean endUser;
    @Column(name = "action")
    private String action;
    @Column(name = "config", length = 4096)
    private String config;

    public RtScheduleRequest() {
    }

    public RtScheduleRequest(Integer svcId, boolean endUser, String action, String config) {
        this.svcId = svcId;
        this.endUser = endUser;
        this.action = action;
        this.config = config;
    }
}
