// Stand-in for the base server's user record.
package org.hyperic.hq.authz.server.session;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hyperic.hq.authz.shared.AuthzSubjectValue;

@Entity
@Table(name = "EAM_SUBJECT")
public class AuthzSubject {
    @Id @GeneratedValue
    private Integer id;
    @Column(name = "name")
    private String name;
    @Column(name = "password")
    private String password;
    @Column(name = "email")
    private String emailAddress;
    @Column(name = "sms_address")
    private String smsAddress;
    @Column(name = "html_email")
    private boolean htmlEmail;
    @Column(name = "active")
    private boolean active;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public String getSMSAddress() {
        return smsAddress;
    }

    public boolean isHtmlEmail() {
        return htmlEmail;
    }

    public AuthzSubjectValue toValue() {
        AuthzSubjectValue v = new AuthzSubjectValue();
        v.setId(id);
        v.setName(name);
        v.setEmailAddress(emailAddress);
        return v;
    }
}
