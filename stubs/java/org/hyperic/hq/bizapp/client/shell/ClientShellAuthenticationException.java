// Stand-in for the base server's shell: logging in to the server failed.
package org.hyperic.hq.bizapp.client.shell;

public class ClientShellAuthenticationException extends Exception {
    public ClientShellAuthenticationException(String msg) {
        super(msg);
    }

    public ClientShellAuthenticationException(String msg, Throwable t) {
        super(msg, t);
    }
}
