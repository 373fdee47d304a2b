// Stand-in for the base server's shell: a command handler could not be set up.
package org.hyperic.util.shell;

public class ShellCommandInitException extends Exception {
    public ShellCommandInitException(String msg) {
        super(msg);
    }
}
