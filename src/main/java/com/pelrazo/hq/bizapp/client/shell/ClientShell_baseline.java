/*
 * Groups the baseline subcommands list, calc, save and set under one multiword command, each built
 * from the typed shell held in the field. It also offers stripArgs, a helper that drops leading
 * arguments.
 */
package com.pelrazo.hq.bizapp.client.shell;

import org.hyperic.hq.bizapp.client.shell.ClientShellAuthenticator;
import org.hyperic.util.shell.MultiwordShellCommand;
import org.hyperic.util.shell.ShellBase;
import org.hyperic.util.shell.ShellCommandHandler;
import org.hyperic.util.shell.ShellCommandInitException;

public class ClientShell_baseline
    extends MultiwordShellCommand
{
    private ClientShell shell = null;
    private ClientShellAuthenticator auth = null;
    public ClientShell_baseline(ClientShell shell) {
        super();
        this.shell = shell;
    }

    public void init(String commandName, ShellBase shell)
        throws ShellCommandInitException
    {
        ShellCommandHandler handler;
        super.init(commandName, shell);
        
        auth = this.shell.getAuthenticator();
        handler = new ClientShell_baseline_list(this.shell);
        registerSubHandler("list", handler);

        handler = new ClientShell_baseline_calc(this.shell);
        registerSubHandler("calc", handler);
        
        handler = new ClientShell_baseline_save(this.shell);
        registerSubHandler("save", handler);
        
        handler = new ClientShell_baseline_set(this.shell);
        registerSubHandler("set", handler);
    }
       
    public String getUsageShort(){
        return "Manage baselines";
    }

    public String getUsageHelp(String[] args){
        String res;

        // A non-null help text from the superclass is returned as is; the fixed summary below is
        // only the fallback.
        if ((res = super.getUsageHelp(args)) != null){
            return res;
        }
        return "baseline <calculate | save | list | measurement >\n" +
            "    calc: calculate a baseline\n" +
            "    save: save baselines\n" +
            "    list: list the baselines\n" + 
            "    measurement : baseline measurement\n";
    }
    
    /**
     * Copies args from index startArg onward, so {"list", "a", "b"} with startArg 1 gives {"a",
     * "b"}; startArg must lie between 0 and args.length, or the array creation or indexing fails.
     */
    public static String[] stripArgs(String[] args, int startArg)
    {
        String[] opts = new String[args.length-startArg];
        for (int i=startArg; i<args.length; i++)
            opts[i - startArg] = args[i];
        return opts;
    }
}
