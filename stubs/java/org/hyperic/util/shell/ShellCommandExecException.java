// Stand-in for the base server's shell: a command failed while running.
package org.hyperic.util.shell;

public class ShellCommandExecException extends Exception {
    public ShellCommandExecException(String msg) {
        super(msg);
    }

    public ShellCommandExecException(Throwable t) {
        super(t);
    }

    public ShellCommandExecException(String msg, Throwable t) {
        super(msg, t);
    }
}
