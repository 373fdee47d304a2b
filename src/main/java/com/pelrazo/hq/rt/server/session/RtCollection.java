/*
 * JPA entity mapped to EAM_RT_COLLECTION. RtManagerEJBImpl finds it by svcID and endUser, fills it
 * with the bytes of ConfigResponse.encode(), and deletes it when collection is turned off.
 */
package com.pelrazo.hq.rt.server.session;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A service whose service or end-user response time collection is on, with the config it runs
 * with (encoded).
 */
@Entity
@Table(name = "EAM_RT_COLLECTION")
public class RtCollection {
    /**
     * Generated on insert, so a newly built collection has a null id until it is saved.
     */
    @Id
    @GeneratedValue
    @Column(name = "ID")
    private Integer id;

    @Column(name = "SVC_ID")
    private Integer svcID;

    @Column(name = "END_USER")
    private boolean endUser;

    @Column(name = "CONFIG", length = 4096)
    private byte[] config;

    public RtCollection() {
    }

    public void setSvcID(Integer svcID) {
        this.svcID = svcID;
    }

    public boolean isEndUser() {
        return endUser;
    }

    public void setEndUser(boolean endUser) {
        this.endUser = endUser;
    }

    public void setConfig(byte[] config) {
        this.config = config;
    }
}
