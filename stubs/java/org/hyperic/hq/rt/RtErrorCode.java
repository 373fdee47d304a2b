// Stand-in for the base server's response-time error code entity.
package org.hyperic.hq.rt;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "EAM_RT_ERROR_CODE")
public class RtErrorCode {
    @Id
    @GeneratedValue
    @Column(name = "ID")
    private Integer id;

    @Column(name = "CODE", unique = true)
    private Integer code;

    @Column(name = "DESCRIPTION")
    private String desc;

    public RtErrorCode() {
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
