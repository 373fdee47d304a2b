// Stand-in for the base server's login boss.
package org.hyperic.hq.bizapp.shared;

import javax.security.auth.login.LoginException;

public interface AuthBoss {
    int login(String user, String password) throws LoginException;
}
