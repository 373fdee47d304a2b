// Stand-in for the base server's shell: base class of command handlers.
package org.hyperic.util.shell;

import java.io.PrintStream;

public abstract class ShellCommandBase implements ShellCommandHandler {
    private String commandName;
    private ShellBase shell;

    public ShellCommandBase() {
    }

    public void init(String commandName, ShellBase shell)
        throws ShellCommandInitException
    {
        this.commandName = commandName;
        this.shell = shell;
    }

    public abstract void processCommand(String[] args)
        throws ShellCommandUsageException, ShellCommandExecException;

    public abstract String getUsageShort();

    public String getUsageHelp(String[] args) {
        return "    " + getUsageShort() + ".";
    }

    public String getSyntaxArgs() {
        return "";
    }

    public String getSyntax() {
        String args = getSyntaxArgs();
        if (args == null || args.length() == 0) {
            return "Syntax: " + getCommandName();
        }
        return "Syntax: " + getCommandName() + " " + args;
    }

    public String getSyntaxEx() {
        return getSyntax();
    }

    public String getCommandName() {
        return commandName;
    }

    public ShellBase getShell() {
        return shell;
    }

    public PrintStream getOutStream() {
        return shell.getOutStream();
    }

    public PrintStream getErrStream() {
        return shell.getErrStream();
    }
}
