// Stand-in for the base server's exception for a remote command that exited with an error code.
package org.hyperic.util.ssh;

public class SSHExecException extends Exception {
    private int exitCode;

    public SSHExecException(String msg, int exitCode) {
        super(msg);
        this.exitCode = exitCode;
    }

    public int getExitCode() {
        return exitCode;
    }
}
