/*
 * Groups the response time subcommands under one command word. init registers enable, disable,
 * list, configure and check handlers, each built from the ClientShell kept by the constructor.
 */
package com.pelrazo.hq.bizapp.client.shell;

import org.hyperic.util.shell.MultiwordShellCommand;
import org.hyperic.util.shell.ShellBase;
import org.hyperic.util.shell.ShellCommandHandler;
import org.hyperic.util.shell.ShellCommandInitException;

public class ClientShell_responsetime extends MultiwordShellCommand {

    /**
     * Kept apart from init's ShellBase parameter because the subcommand constructors need a
     * ClientShell.
     */
    private ClientShell shell;

    public ClientShell_responsetime ( ClientShell shell) {
        this.shell = shell;
    }

    public void init ( String commandName, ShellBase shell )
        throws ShellCommandInitException {
            // The parent is set up first, before any sub handlers are registered.
            super.init( commandName, shell );

    ShellCommandHandler handler;

    handler = new ClientShell_responsetime_enable(this.shell);
    registerSubHandler( "enable", handler );
 
    handler = new ClientShell_responsetime_disable(this.shell);
    registerSubHandler( "disable", handler );
 
    handler = new ClientShell_responsetime_list(this.shell);
    registerSubHandler( "list", handler );
 
    handler = new ClientShell_responsetime_configure(this.shell);
    registerSubHandler( "configure", handler );
 
    handler = new ClientShell_responsetime_check(this.shell);
    registerSubHandler( "check", handler );
}

    public String getUsageShort () {
        return "Setup collection";
    }
}
