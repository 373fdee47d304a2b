/*
 * Mutable serializable holder that RtManagerEJBImpl fills from an aggregate of stored statistics,
 * and that the stat DAO fills when converting a single stat. For an aggregate, count and total are
 * sums and min and max are the extremes; with no samples, min, max and total are all -1 while
 * count is 0.
 */
package com.pelrazo.hq.rt.shared;

import java.io.Serializable;
import java.util.Collection;

/**
 * Value copy of a response time statistic of one service request over one interval.
 */
public class RtRequestStatValue implements Serializable {
    /**
     * An aggregate sets it to a server, service or request id, or leaves it null for time buckets
     * and per-type results.
     */
    private Integer id;
    private RtSvcReqValue rtSvcReq;
    private Long beginTime;
    private Long endTime;
    /**
     * Among aggregates, only the per-type results of getSegmentedUrlPerformance set it.
     */
    private Integer svcType;
    private Integer count;
    private Double min;
    private Double max;
    private Double total;
    private Collection rtStatErrors;

    public RtRequestStatValue() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public RtSvcReqValue getRtSvcReq() {
        return rtSvcReq;
    }

    public void setRtSvcReq(RtSvcReqValue rtSvcReq) {
        this.rtSvcReq = rtSvcReq;
    }

    public void setBeginTime(Long beginTime) {
        this.beginTime = beginTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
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

    public void setRtStatErrors(Collection rtStatErrors) {
        this.rtStatErrors = rtStatErrors;
    }
}
