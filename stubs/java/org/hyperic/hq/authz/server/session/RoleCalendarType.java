// Stand-in for the base server's kind of role calendar; each kind is stored by its code.
package org.hyperic.hq.authz.server.session;

import java.io.Serializable;

public class RoleCalendarType implements Serializable {
    private int code;
    private String description;

    protected RoleCalendarType(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String toString() {
        return description;
    }
}
