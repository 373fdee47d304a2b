/*
 * Groups the agent subcommands list, ping, start, stop and install under one multiword command.
 * Each sub-handler is built from the typed shell held in the field, not from the ShellBase passed
 * to init.
 */
package com.pelrazo.hq.bizapp.client.shell;

import org.hyperic.util.shell.MultiwordShellCommand;
import org.hyperic.util.shell.ShellBase;
import org.hyperic.util.shell.ShellCommandHandler;
import org.hyperic.util.shell.ShellCommandInitException;

public class ClientShell_agent
    extends MultiwordShellCommand
{
    private ClientShell shell;

    public ClientShell_agent(ClientShell shell) {
        super();
        this.shell = shell;
    }
    
    public void init(String commandName, ShellBase shell)
        throws ShellCommandInitException
    {
        ShellCommandHandler handler;
        super.init(commandName, shell);
    
        handler = new ClientShell_agent_list(this.shell);
        registerSubHandler("list", handler);
    
        // ping, start and stop each get their own instance of the same class, which picks its
        // remote action from the name it is registered under.
        handler = new ClientShell_agent_command(this.shell);
        registerSubHandler("ping", handler);
        handler = new ClientShell_agent_command(this.shell);
        registerSubHandler("start", handler);
        handler = new ClientShell_agent_command(this.shell);
        registerSubHandler("stop", handler);
    
        handler = new ClientShell_agent_install(this.shell);
        registerSubHandler("install", handler);
    }
    
    public String getUsageShort(){
        return "List, control, and install HQ agents";
    }
}
