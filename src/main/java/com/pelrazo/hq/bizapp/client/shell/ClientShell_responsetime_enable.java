/*
 * processCommand validates a service type word and name, resolves the service ID, and derives the
 * end-user flag from an optional third word, defaulting to false. It calls enableRtPlugin. A
 * missing plugin configuration is reported on the error stream and the command ends normally
 * without the success line. Other failures become execution errors.
 */
package com.pelrazo.hq.bizapp.client.shell;

import org.hyperic.hq.appdef.shared.AppdefEntityID;
import org.hyperic.hq.appdef.shared.ConfigFetchException;
import org.hyperic.hq.bizapp.client.shell.ClientShell_resource;
import org.hyperic.util.shell.ShellCommandBase;
import org.hyperic.util.shell.ShellCommandExecException;
import org.hyperic.util.shell.ShellCommandUsageException;

/**
 * Enables response time collection for a service, end-user or not.
 */
public class ClientShell_responsetime_enable extends ShellCommandBase {

    private static final int[] PARAM_VALID_RESOURCE = { ClientShell_resource.PARAM_SERVICE };

    private EEClientShellEntityFetcher entityFetcher;

    public ClientShell_responsetime_enable (ClientShell shell) {
        this.entityFetcher = new EEClientShellEntityFetcher(
            shell.getEEBossManager(), shell.getAuthenticator());
    }

    public void processCommand ( String[] args )
        throws ShellCommandUsageException, ShellCommandExecException {
        // Declared outside the try so the configuration error message can name the entity.
        AppdefEntityID id=null;

        if (args.length >= 2 && 
            ClientShell_resource.paramIsValid( PARAM_VALID_RESOURCE, args[0] ) ) {

            try {
                String type = args[0];
                int appdefType = ClientShell_resource.paramToEntityType( type );
                id = this.entityFetcher.getID( appdefType, args[1] );
                Boolean enduser;
                if (args.length == 3) {
                   // Only "true" in any letter case gives true, and only with exactly three words;
                   // a fourth word leaves it false.
                   enduser = new Boolean(args[2]);
                } else {
                    enduser = Boolean.FALSE;
                }
                this.entityFetcher.enableRtPlugin(id, enduser);
            } catch (ConfigFetchException exc) {
                String prodType = exc.getProductType();
                // The product type is passed through the resource helper's name sanitizer before
                // it is shown.
                String saniType =
                    ClientShell_resource.sanitizePluginTypeName(prodType);
                getErrStream().println(
                    "Error: Unable to schedule response time collection for " +
                    id + " because " + exc.getEntity() + "\n" +
                    "requires " + saniType + " configuration."
                );
                // Returns normally so the success line below is not printed after a configuration
                // failure.
                return;
            } catch ( Exception e ) {
                throw new ShellCommandExecException(
                    "Unable to enable response time", e );
            }
            // Printed only after enableRtPlugin returned without an exception.
            this.getOutStream().println("Enabling collection of Response Time");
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
        return "Enable response time collection for a resource";
    }

    public String getUsageHelp(String[] args) {
        String text;
        text  = "    " + getUsageShort() +".\n"
                + "    end_user should be either true or false, and indicates "
                + "if this is end-user\ncollection or not.\n";
        return text; 
    }
}
