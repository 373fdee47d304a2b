// Stand-in for the base server's response-time service request entity (one url of one service).
package org.hyperic.hq.rt;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "EAM_RT_SVC_REQ")
public class RtSvcReq {
    public static final int MAX_URL_LENGTH = 1024;

    @Id
    @GeneratedValue
    @Column(name = "ID")
    private Integer id;

    @Column(name = "URL", length = MAX_URL_LENGTH)
    private String url;

    @Column(name = "SVC_ID")
    private Integer svcID;

    public RtSvcReq() {
    }

    /** Urls longer than the column are cut to its length; null stays null. */
    public static String truncateUrl(String url) {
        if (url == null || url.length() <= MAX_URL_LENGTH) {
            return url;
        }
        return url.substring(0, MAX_URL_LENGTH);
    }

    public Integer getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = truncateUrl(url);
    }

    public Integer getSvcID() {
        return svcID;
    }

    public void setSvcID(Integer svcID) {
        this.svcID = svcID;
    }
}
