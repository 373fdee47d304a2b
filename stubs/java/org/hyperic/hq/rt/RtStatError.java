// Stand-in for the base server's entity counting one error code within one response-time statistic.
package org.hyperic.hq.rt;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity
@Table(name = "EAM_RT_STAT_ERROR")
public class RtStatError {
    @Id
    @GeneratedValue
    @Column(name = "ID")
    private Integer id;

    @ManyToOne
    @JoinColumn(name = "REQSTAT_ID")
    private RtRequestStat rtRequestStat;

    @ManyToOne
    @JoinColumn(name = "ERRCODE_ID")
    private RtErrorCode rtErrorCode;

    @Column(name = "ERROR_COUNT")
    private Integer errorCount;

    public RtStatError() {
    }

    public void setRtRequestStat(RtRequestStat rtRequestStat) {
        this.rtRequestStat = rtRequestStat;
    }

    public void setRtErrorCode(RtErrorCode rtErrorCode) {
        this.rtErrorCode = rtErrorCode;
    }

    public void setErrorCount(Integer errorCount) {
        this.errorCount = errorCount;
    }
}
