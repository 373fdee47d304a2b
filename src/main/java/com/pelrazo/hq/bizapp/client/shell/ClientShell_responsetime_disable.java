/*
 * processCommand checks for at least a service type word and a name, resolves the service ID, and
 * takes the optional third word as the end-user flag, which defaults to false. It passes both to
 * the fetcher's disableRtPlugin and prints a confirmation.
 */
package com.pelrazo.hq.bizapp.client.shell;

import org.hyperic.hq.appdef.shared.AppdefEntityID;
import org.hyperic.hq.bizapp.client.shell.ClientShell_resource;
import org.hyperic.util.shell.ShellCommandBase;
import org.hyperic.util.shell.ShellCommandExecException;
import org.hyperic.util.shell.ShellCommandUsageException;

/**
 * Disables response time collection for a service, end-user or not.
 */
public class ClientShell_responsetime_disable extends ShellCommandBase {

    private static final int[] PARAM_VALID_RESOURCE = { ClientShell_resource.PARAM_SERVICE };

    private EEClientShellEntityFetcher entityFetcher;

    public ClientShell_responsetime_disable (ClientShell shell) {
        this.entityFetcher = new EEClientShellEntityFetcher(
            shell.getEEBossManager(), shell.getAuthenticator());
    }

    public void processCommand ( String[] args )
        throws ShellCommandUsageException, ShellCommandExecException {

        // Anything other than a service type word with a name is rejected with the syntax text.
        if (args.length >= 2 && 
            ClientShell_resource.paramIsValid( PARAM_VALID_RESOURCE, args[0] ) ) {

            try {
                String type = args[0];
                int appdefType = ClientShell_resource.paramToEntityType( type );
                AppdefEntityID id =
                    this.entityFetcher.getID( appdefType, args[1] );
                Boolean enduser;
                if (args.length == 3) {
                   // Only "true" in any letter case gives true, and only when exactly three words
                   // are given; a fourth word leaves the flag false.
                   enduser = new Boolean(args[2]);
                } else {
                    enduser = Boolean.FALSE;
                }
                this.entityFetcher.disableRtPlugin(id, enduser);
                // Reached only when disabling succeeded, since every failure leaves through the
                // catch below.
                this.getOutStream().println("ResponseTime for resource "+
                                        "disabled");
            } catch ( Exception e ) {
                // Lookup and disable failures share this message, with the cause attached.
                throw new ShellCommandExecException(
                    "Unable to disable response time", e );
            }
        } else {
            throw new ShellCommandUsageException( getSyntax() );
        }
    }

    public String getSyntaxArgs () {
        return new StringBuffer()
            .append( "<" )
            .append( ClientShell_resource.generateArgList(PARAM_VALID_RESOURCE) )
            .append( "> <name> <end_user>" ).toString();
    }

    public String getUsageShort () {
        return "Disable response time collection for a resource";
    }

    public String getUsageHelp(String[] args) {
        String text;
        text  = "    " + getUsageShort() +".\n"
                + "    end_user should be either true or false, and indicates "
                + "if this is end-user\ncollection or not.\n";
        return text; 
    }
}
