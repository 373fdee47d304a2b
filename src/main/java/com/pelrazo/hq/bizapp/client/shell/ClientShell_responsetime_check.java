/*
 * Answers one of two questions for a service, chosen by the third argument. The word "supports"
 * asks whether the plugin supports end-user collection. Any other value, or none, asks whether
 * response time collection is enabled: the third word is taken as the end-user flag and defaults
 * to false. Arguments are the service type word, then the service name, then the optional third
 * word.
 */
package com.pelrazo.hq.bizapp.client.shell;

import org.hyperic.hq.appdef.shared.AppdefEntityID;
import org.hyperic.hq.bizapp.client.shell.ClientShell_resource;
import org.hyperic.util.shell.ShellCommandBase;
import org.hyperic.util.shell.ShellCommandExecException;
import org.hyperic.util.shell.ShellCommandUsageException;

public class ClientShell_responsetime_check extends ShellCommandBase {

    /**
     * Only -service is accepted as the first argument.
     */
    private static final int[] PARAM_VALID_RESOURCE = { ClientShell_resource.PARAM_SERVICE };

    private EEClientShellEntityFetcher entityFetcher;

    public ClientShell_responsetime_check (ClientShell shell) {
        this.entityFetcher = new EEClientShellEntityFetcher(
            shell.getEEBossManager(), shell.getAuthenticator());
    }

    public void processCommand ( String[] args )
        throws ShellCommandUsageException, ShellCommandExecException {

        // Fewer than two arguments, or a type word other than the service one, gives the syntax
        // text as a usage error.
        if (args.length >= 2 && 
            ClientShell_resource.paramIsValid( PARAM_VALID_RESOURCE, args[0] ) ) {

            try {
                String type = args[0];
                int appdefType = ClientShell_resource.paramToEntityType( type );
                AppdefEntityID id =
                    this.entityFetcher.getID( appdefType, args[1] );
                // The count must be exactly 3. For example, with a fourth word present the code
                // takes the enabled check with the flag false, even if the third word is
                // "supports".
                if (args.length == 3 && args[2].equals("supports")) {
                    if (this.entityFetcher.checkRtSupport(id)) {
                        this.getOutStream().println("Plugin supports End user");
                    }
                    else {
                        this.getOutStream().println("Plugin doesn't support End user");
                    }
                } else {
                    Boolean enduser;
                    if (args.length == 3) {
                       // Boolean's string constructor yields true only for "true" in any letter
                       // case; "yes" or "1" gives false.
                       enduser = new Boolean(args[2]);
                    } else {
                        enduser = Boolean.FALSE;
                    }
                    if (this.entityFetcher.checkRtEnabled(id, enduser)) {
                        this.getOutStream().println("RT is enabled");
                    }
                    else {
                        this.getOutStream().println("RT is not enabled");
                    }
                }
            } catch ( Exception e ) {
                // Any failure, such as an unknown service name, is reported with this message and
                // the cause attached.
                throw new ShellCommandExecException(
                    "Unable to check response time", e );
            }
        } else {
            throw new ShellCommandUsageException( getSyntax() );
        }
    }

    /**
     * Produces "<", the accepted type words, and "> <name> <end_user>".
     */
    public String getSyntaxArgs () {
        return new StringBuffer()
            .append( "<" )
            .append( ClientShell_resource.generateArgList(PARAM_VALID_RESOURCE) )
            .append( "> <name> <end_user>" ).toString();
    }

    public String getUsageShort () {
        return "Determine if Responsetime has already been enabled for a service";
    }

    public String getUsageHelp(String[] args) {
        String text;
        text  = "    " + getUsageShort() +".\n"
                + "    end_user should be either true or false, and indicates "
                + "if this is end-user\ncollection or not.\n";
        return text; 
    }
}
