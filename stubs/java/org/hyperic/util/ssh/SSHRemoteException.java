// Stand-in for the base server's exception for an SSH host that cannot be reached or refuses the login.
package org.hyperic.util.ssh;

public class SSHRemoteException extends Exception {

    public SSHRemoteException(String msg, Throwable t) {
        super(msg, t);
    }
}
