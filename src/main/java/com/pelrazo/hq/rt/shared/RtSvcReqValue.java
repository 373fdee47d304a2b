package com.pelrazo.hq.rt.shared;

import java.io.Serializable;

/**
 * Value copy of a service request: one url of one service.
 */
public class RtSvcReqValue implements Serializable {
    private Integer id;
    private String url;
    private Integer svcID;

    public RtSvcReqValue() {
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSvcID(Integer svcID) {
        this.svcID = svcID;
    }
}
