// Stand-in for the base server's response-time statistics entity (one collection interval of one service request).
package org.hyperic.hq.rt;

import java.util.ArrayList;
import java.util.Collection;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

@Entity
@Table(name = "EAM_RT_REQUEST_STAT")
public class RtRequestStat {
    @Id
    @GeneratedValue
    @Column(name = "ID")
    private Integer id;

    @ManyToOne
    @JoinColumn(name = "SVCREQ_ID")
    private RtSvcReq rtSvcReq;

    @Column(name = "BEGIN_TIME")
    private Long beginTime;

    @Column(name = "END_TIME")
    private Long endTime;

    @Column(name = "SVC_TYPE")
    private Integer svcType;

    @Column(name = "CNT")
    private Integer count;

    @Column(name = "MIN_VAL")
    private Double min;

    @Column(name = "MAX_VAL")
    private Double max;

    @Column(name = "TOTAL")
    private Double total;

    @OneToMany(mappedBy = "rtRequestStat", targetEntity = RtStatError.class)
    private Collection rtStatErrors = new ArrayList();

    public RtRequestStat() {
    }

    public Integer getId() {
        return id;
    }

    public RtSvcReq getRtSvcReq() {
        return rtSvcReq;
    }

    public void setRtSvcReq(RtSvcReq rtSvcReq) {
        this.rtSvcReq = rtSvcReq;
    }

    public Long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(Long beginTime) {
        this.beginTime = beginTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public Integer getSvcType() {
        return svcType;
    }

    public void setSvcType(Integer svcType) {
        this.svcType = svcType;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public Double getMin() {
        return min;
    }

    public void setMin(Double min) {
        this.min = min;
    }

    public Double getMax() {
        return max;
    }

    public void setMax(Double max) {
        this.max = max;
    }

    public Double getTotal() {
        return total;
    }

    public void setTotal(Double total) {
        this.total = total;
    }

    public Collection getRtStatErrors() {
        return rtStatErrors;
    }
}
