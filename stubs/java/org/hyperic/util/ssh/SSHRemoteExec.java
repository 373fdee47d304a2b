// Stand-in for the base server's remote command runner over SSH.
package org.hyperic.util.ssh;

import java.io.PrintStream;

import com.jcraft.jsch.Session;

public class SSHRemoteExec extends SSHBase {

    public SSHRemoteExec(String user, String pass, String host) {
        super(user, pass, host);
    }

    /**
     * Runs cmd on the host, copying its output to out and its error output to err.
     * @throws SSHExecException the command exited with a non-zero code
     * @throws SSHRemoteException the host could not be reached or refused the login
     */
    public void execute(String cmd, PrintStream out, PrintStream err)
        throws SSHExecException, SSHRemoteException
    {
        Session session = openSession();
        try {
            int rc = runCommand(session, cmd, out, err);
            if (rc != 0) {
                throw new SSHExecException("Command '" + cmd + "' on " + host +
                                           " exited with code " + rc, rc);
            }
        } finally {
            session.disconnect();
        }
    }
}
