// Stand-in for the base server's SSH helpers: opens a password-authenticated session.
package org.hyperic.util.ssh;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;

/**
 * The port is 22 unless the system property hq.ssh.port names another. Host keys are not checked.
 */
abstract class SSHBase {
    static final int TIMEOUT = 30000;

    protected String user;
    protected String pass;
    protected String host;

    protected SSHBase(String user, String pass, String host) {
        this.user = user;
        this.pass = pass;
        this.host = host;
    }

    protected Session openSession() throws SSHRemoteException {
        int port = Integer.getInteger("hq.ssh.port", 22).intValue();
        try {
            Session session = new JSch().getSession(user, host, port);
            session.setPassword(pass);
            session.setConfig("StrictHostKeyChecking", "no");
            session.connect(TIMEOUT);
            return session;
        } catch (JSchException e) {
            throw new SSHRemoteException("Unable to connect to " + user + "@" + host +
                                         ":" + port + ": " + e.getMessage(), e);
        }
    }

    /**
     * Runs cmd, copying its output and error output to the streams (left open).
     * @return the command's exit code (-1 if the server sent none)
     */
    protected int runCommand(Session session, String cmd, OutputStream out, OutputStream err)
        throws SSHRemoteException
    {
        ChannelExec channel = null;
        try {
            channel = (ChannelExec) session.openChannel("exec");
            channel.setCommand(cmd);
            channel.setInputStream(null);
            channel.setOutputStream(out, true);
            channel.setErrStream(err, true);
            channel.connect(TIMEOUT);
            while (!channel.isClosed()) {
                Thread.sleep(50);
            }
            return channel.getExitStatus();
        } catch (JSchException e) {
            throw new SSHRemoteException("Unable to run '" + cmd + "' on " + host + ": " +
                                         e.getMessage(), e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new SSHRemoteException("Interrupted running '" + cmd + "' on " + host, e);
        } finally {
            if (channel != null) {
                channel.disconnect();
            }
        }
    }

    protected static String errText(ByteArrayOutputStream err) {
        String text = err.toString().trim();
        return text.length() == 0 ? "" : ": " + text;
    }
}
