// Stand-in for the base server's user value.
package org.hyperic.hq.authz.shared;

import java.io.Serializable;

public class AuthzSubjectValue implements Serializable {
    private Integer id;
    private String name;
    private String emailAddress;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String toString() {
        return name + " (" + id + ")";
    }
}
