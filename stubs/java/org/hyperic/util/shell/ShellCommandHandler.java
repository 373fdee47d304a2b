// Stand-in for the base server's shell: what every registered command handler offers.
package org.hyperic.util.shell;

public interface ShellCommandHandler {
    /**
     * Called once when the handler is registered under commandName (for a sub-handler, the full
     * name, e.g. "agent install").
     */
    public void init(String commandName, ShellBase shell)
        throws ShellCommandInitException;

    public void processCommand(String[] args)
        throws ShellCommandUsageException, ShellCommandExecException;

    public String getUsageShort();

    public String getUsageHelp(String[] args);

    public String getSyntax();

    /**
     * Printed after a usage error; by default the syntax.
     */
    public String getSyntaxEx();
}
