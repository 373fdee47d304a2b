// Stand-in for the base server's shell: a command whose second word picks a sub-handler.
package org.hyperic.util.shell;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public abstract class MultiwordShellCommand extends ShellCommandBase {
    private Map subHandlers = new TreeMap();

    public MultiwordShellCommand() {
    }

    /**
     * The sub-handler is initialised under the full name, e.g. "agent list".
     */
    public void registerSubHandler(String name, ShellCommandHandler handler)
        throws ShellCommandInitException
    {
        if (getShell() == null) {
            throw new ShellCommandInitException("Sub-command " + name +
                " registered before " + getClass().getName() + " was initialised");
        }
        handler.init(getCommandName() + " " + name, getShell());
        subHandlers.put(name, handler);
    }

    public ShellCommandHandler getSubHandler(String name) {
        return (ShellCommandHandler) subHandlers.get(name);
    }

    public Iterator getSubHandlerNames() {
        return subHandlers.keySet().iterator();
    }

    public void processCommand(String[] args)
        throws ShellCommandUsageException, ShellCommandExecException
    {
        if (args.length == 0) {
            throw new ShellCommandUsageException(getSyntax());
        }
        ShellCommandHandler handler = getSubHandler(args[0]);
        if (handler == null) {
            throw new ShellCommandUsageException("Unknown command: " +
                                                 getCommandName() + " " + args[0]);
        }
        handler.processCommand(ShellBase.rest(args));
    }

    public String getSyntaxArgs() {
        if (subHandlers.isEmpty()) {
            return "";
        }
        StringBuffer res = new StringBuffer("<");
        for (Iterator i = getSubHandlerNames(); i.hasNext(); ) {
            res.append(i.next());
            if (i.hasNext()) {
                res.append(" | ");
            }
        }
        return res.append(">").toString();
    }

    /**
     * The help of the sub-command named by args[0], or null when no sub-command matches.
     */
    public String getUsageHelp(String[] args) {
        if (args.length == 0) {
            return null;
        }
        ShellCommandHandler handler = getSubHandler(args[0]);
        if (handler == null) {
            return null;
        }
        return handler.getUsageHelp(ShellBase.rest(args));
    }
}
