/*
 * Runs one agent control action (ping, start or stop) on a platform's agent host over SSH. The
 * action is taken from the end of the handler's command name, so one class serves three
 * registrations. processCommand checks its two arguments, resolves the platform, finds the agent's
 * install path and builds the script invocation. It then hands that command to doRemoteCommand in
 * the base class.
 */
package com.pelrazo.hq.bizapp.client.shell;

import java.io.PrintStream;

import org.hyperic.hq.appdef.shared.PlatformNotFoundException;
import org.hyperic.hq.appdef.shared.PlatformValue;
import org.hyperic.hq.bizapp.client.shell.ClientShell_resource;
import org.hyperic.util.shell.ShellCommandExecException;
import org.hyperic.util.shell.ShellCommandUsageException;

public class ClientShell_agent_command
    extends ClientShell_agent_subcommand
{
    public ClientShell_agent_command(ClientShell shell){
        super(shell);
    }

    public String getSyntaxEx(){
        return "Use 'help " + this.getCommandName() + "' for details";
    }

    /**
     * Matches on the end of the registered name, so a name ending in "stop" yields CMD_STOP; any
     * other name throws, and then the usage methods that call this throw as well.
     */
    private String getCommand(){
        String commandName = getCommandName();
        if (commandName.endsWith("ping")) {
            return ClientShell_agent_subcommand.CMD_PING;
        }
        else if (commandName.endsWith("start")) {
            return ClientShell_agent_subcommand.CMD_START;
        }
        else if (commandName.endsWith("stop")) {
            return ClientShell_agent_subcommand.CMD_STOP;
        }
        else {
            throw new IllegalArgumentException("Unknown command: " +
                                               commandName);
        }
    }

    public String getUsageShort(){
        return "Issue a " + getCommand() + " command on an agent";
    }
    
    public String getUsageHelp(String[] args){
        return "    " + this.getUsageShort() + ".\n\n" +
                "    To run the agent " + getCommand() +
                " command:\n" +
                "      " + this.getCommandName() + " <" +
                ClientShell_resource
                    .generateArgList(ClientShell_agent_subcommand.
                                        PARAM_VALID_RESOURCE) + "> <id> \n";
    }

    public void processCommand(String[] args)
        throws ShellCommandUsageException, ShellCommandExecException
    {
        PrintStream out = this.getOutStream();
        // Expects exactly a resource type and an id, and the type must be one listed in
        // PARAM_VALID_RESOURCE, which holds only the platform type.
        if (args.length != 2) {
            throw new ShellCommandUsageException("Wrong number of arguments.");
        }
        
        if (!ClientShell_resource
                .paramIsValid(
                    ClientShell_agent_subcommand.
                            PARAM_VALID_RESOURCE,
                    args[0]))
        {
            throw new ShellCommandUsageException(
                "Invalid option for " + this.getCommandName() + ": " + args[0]);
        }
        String cmd = getCommand();
        
        PlatformValue pv;
        try {
            // The id is resolved to a PlatformValue, and that platform's agent address becomes the
            // SSH host.
            pv = this.entityFetcher.getPlatformValue(args[1]);
            
            out.println("Running agent " + cmd + " command on: "
                        + pv.getAgent().getAddress());

            String path = this.getAgentPath(pv);
            String agentCommand = this.getAgentCommand(path, cmd);
            doRemoteCommand(pv.getAgent().getAddress(), agentCommand);
        }catch (ShellCommandExecException e) {
            out.println("Error: Remote error: " + e.getMessage());
        }catch(PlatformNotFoundException nf){
            out.println("Error: Platform " + args[1] + " not found");
        } catch (Exception e) {
            throw new ShellCommandExecException("Unable to run " + cmd
                                                + " command: " + e.getMessage(), e);
        }
    }
}
