// Stand-in for the base server's SSH file copy (scp).
package org.hyperic.util.ssh;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;

public class SSHCopy extends SSHBase {

    public SSHCopy(String user, String pass, String host) {
        super(user, pass, host);
    }

    /**
     * Runs "mkdir dir" on the host; mkdir exits with 1 when the directory already exists.
     */
    public void mkDir(String dir)
        throws SSHExecException, SSHRemoteException
    {
        Session session = openSession();
        try {
            ByteArrayOutputStream err = new ByteArrayOutputStream();
            int rc = runCommand(session, "mkdir " + dir, new ByteArrayOutputStream(), err);
            if (rc != 0) {
                throw new SSHExecException("mkdir " + dir + " exited with code " + rc +
                                           errText(err), rc);
            }
        } finally {
            session.disconnect();
        }
    }

    /**
     * Copies file into the directory toDir on the host with the scp protocol.
     * @param preserve keep the file's modification time and executable mode
     */
    public void copy(File file, String toDir, boolean preserve)
        throws SSHRemoteException
    {
        String remote = toDir.endsWith("/") ? toDir + file.getName()
                                            : toDir + "/" + file.getName();
        Session session = openSession();
        ChannelExec channel = null;
        InputStream fis = null;
        try {
            channel = (ChannelExec) session.openChannel("exec");
            channel.setCommand("scp " + (preserve ? "-p " : "") + "-t " + remote);
            OutputStream out = channel.getOutputStream();
            InputStream in = channel.getInputStream();
            channel.connect(TIMEOUT);
            checkAck(in);

            if (preserve) {
                long secs = file.lastModified() / 1000;
                send(out, "T" + secs + " 0 " + secs + " 0\n");
                checkAck(in);
            }
            String mode = (preserve && file.canExecute()) ? "0755" : "0644";
            fis = new FileInputStream(file);
            send(out, "C" + mode + " " + file.length() + " " + file.getName() + "\n");
            checkAck(in);

            byte[] buf = new byte[8192];
            int len;
            while ((len = fis.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            out.write(0);
            out.flush();
            checkAck(in);
            out.close();
        } catch (JSchException e) {
            throw new SSHRemoteException("Unable to copy " + file + " to " + host + ":" +
                                         remote + ": " + e.getMessage(), e);
        } catch (IOException e) {
            throw new SSHRemoteException("Unable to copy " + file + " to " + host + ":" +
                                         remote + ": " + e.getMessage(), e);
        } finally {
            try {
                if (fis != null) fis.close();
            } catch (IOException e) {}
            if (channel != null) channel.disconnect();
            session.disconnect();
        }
    }

    private static void send(OutputStream out, String line) throws IOException {
        out.write(line.getBytes("UTF-8"));
        out.flush();
    }

    /**
     * Reads the remote scp's answer: 0 is success, 1 or 2 are followed by an error line.
     */
    private static void checkAck(InputStream in) throws IOException {
        int b = in.read();
        if (b == 0) {
            return;
        }
        if (b == -1) {
            throw new IOException("remote scp closed the connection");
        }
        StringBuffer msg = new StringBuffer();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            msg.append((char) c);
        }
        throw new IOException("remote scp: " + msg);
    }
}
