// Stand-in for the base server's shell login: logs in on first need and keeps the session id.
package org.hyperic.hq.bizapp.client.shell;

import java.io.EOFException;
import java.io.IOException;

import javax.security.auth.login.LoginException;

import org.hyperic.hq.bizapp.server.session.AuthBossEJBImpl;

public class ClientShellAuthenticator {
    private ClientShell shell;
    private Integer sessionId;
    private String user;

    public ClientShellAuthenticator(ClientShell shell) {
        this.shell = shell;
    }

    /**
     * The session id, asking for user name and password the first time.
     */
    public int getAuthToken() throws ClientShellAuthenticationException {
        if (sessionId == null) {
            login();
        }
        return sessionId.intValue();
    }

    private void login() throws ClientShellAuthenticationException {
        String name;
        String password;
        try {
            name = shell.getInput("Username: ").trim();
            password = shell.getHiddenInput("Password: ");
        } catch (EOFException e) {
            throw new ClientShellAuthenticationException("Login aborted");
        } catch (IOException e) {
            throw new ClientShellAuthenticationException("Unable to read login: " +
                                                         e.getMessage(), e);
        }
        try {
            sessionId = new Integer(AuthBossEJBImpl.getOne().login(name, password));
        } catch (LoginException e) {
            throw new ClientShellAuthenticationException("Login failed: " +
                                                         e.getMessage(), e);
        }
        user = name;
        shell.setPrompt(shell.getName() + "::" + name);
    }
}
