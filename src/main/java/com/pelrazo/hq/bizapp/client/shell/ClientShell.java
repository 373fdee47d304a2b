/*
 * Extends the base client shell of the same name with agent, baseline and response-time commands,
 * plus an extra boss manager that those commands use. main builds the shell, sets its streams and
 * prompt, registers commands, loads saved properties, installs an interrupt handler and runs the
 * command loop. On the way out it stores properties and shuts down in a finally block.
 */
package com.pelrazo.hq.bizapp.client.shell;

import java.io.IOException;

import org.hyperic.util.config.InteractiveResponseBuilder_IOHandler;
import org.hyperic.util.shell.ShellCommandInitException;
import org.hyperic.util.shell.ShellSignalHandler;

public class ClientShell
            extends org.hyperic.hq.bizapp.client.shell.ClientShell
        implements InteractiveResponseBuilder_IOHandler{
    
    protected EEClientShellBossManager eeBossManager;
    
    /**
     * Returns a new shell on which init and registerCommands have not been called.
     */
    public static ClientShell getClientShell() {
        return new ClientShell(); 
    }
    
    public EEClientShellBossManager getEEBossManager(){
        return eeBossManager;
    }
       
    public void registerCommands()
        throws ShellCommandInitException
    {
        super.registerCommands();
        
        // Must be assigned before the agent subcommands are built, since their constructors read
        // it through getEEBossManager; until this line runs the getter returns null.
        this.eeBossManager = new EEClientShellBossManager(this.authenticator);
        registerCommandHandler("agent", new ClientShell_agent(this));
        registerCommandHandler("baseline",
                               new ClientShell_baseline(this));
        registerCommandHandler("responsetime",
                    new ClientShell_responsetime(this));
        
        // The baseline and responsetime commands stay registered and can still be run, but they
        // are marked hidden.
        setHandlerHidden("baseline", true);
        setHandlerHidden("responsetime", true);
    }
    
    public static void main(String[] args) {
        ClientShell shell = null;
        
        try {
            shell = new ClientShell();
            shell.init("hq-shell", System.out, System.err);
            shell.setPrompt("hq-shell::not-logged-in");
            shell.registerCommands();
            // An unreadable properties file is ignored so the shell still starts.
            try {
                shell.loadProperties();
            } catch (IOException ex) {
            }
            
            // Installed before run so that an INT signal during the command loop is delivered to
            // the shell.
            ShellSignalHandler.install(shell, "INT");
            shell.run();
        }catch (Exception e) {
            System.err.println("Unexpected exception: " + e);
            e.printStackTrace();
        } finally{
            try {
                shell.storeProperties();
            }catch( IOException ioex){
                System.err.println("Unable to store shell properties: " + ioex);
            }
            shell.shutdown();
        }
    }
}
