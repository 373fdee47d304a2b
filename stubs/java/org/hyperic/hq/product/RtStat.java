// Stand-in for the base server's response-time statistic of one URL of a service over a time span.
package org.hyperic.hq.product;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class RtStat implements Serializable {
    private String url;
    private Integer svcID;
    private int svcType;
    private long begin;
    private long end;
    private int count;
    private double min;
    private double max;
    private double total;
    // error code (Integer) -> number of requests that ended with it (Integer)
    private Map errors = new HashMap();

    public RtStat(Integer svcID, int svcType) {
        this.svcID = svcID;
        this.svcType = svcType;
    }

    public void logError(Integer code) {
        Integer n = (Integer) errors.get(code);
        errors.put(code, new Integer(n == null ? 1 : n.intValue() + 1));
    }

    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public Integer getSvcID() { return svcID; }
    public int getSvcType() { return svcType; }
    public long getBegin() { return begin; }
    public void setBegin(long begin) { this.begin = begin; }
    public long getEnd() { return end; }
    public void setEnd(long end) { this.end = end; }
    public int getCount() { return count; }
    public void setCount(int count) { this.count = count; }
    public double getMin() { return min; }
    public void setMin(double min) { this.min = min; }
    public double getMax() { return max; }
    public void setMax(double max) { this.max = max; }
    public double getTotal() { return total; }
    public void setTotal(double total) { this.total = total; }
    public Map getErrors() { return errors; }
}
