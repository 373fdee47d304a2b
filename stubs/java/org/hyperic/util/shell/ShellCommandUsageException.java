// Stand-in for the base server's shell: a command was called with wrong arguments.
package org.hyperic.util.shell;

public class ShellCommandUsageException extends Exception {
    public ShellCommandUsageException(String msg) {
        super(msg);
    }
}
