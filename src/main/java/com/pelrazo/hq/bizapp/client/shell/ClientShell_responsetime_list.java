/*
 * Shell command that takes a resource kind and an id or name, resolves them to an entity through
 * the entity fetcher, asks the response time boss for that entity's recorded requests, and prints
 * one URL per line. Any failure while resolving or fetching is wrapped in a
 * ShellCommandExecException with the cause kept. A wrong argument count or kind becomes a usage
 * error that carries getSyntax, so the same list drives both the check and the help text.
 */
package com.pelrazo.hq.bizapp.client.shell;

import java.io.PrintStream;

import org.hyperic.hq.appdef.shared.AppdefEntityID;
import org.hyperic.hq.bizapp.client.shell.ClientShell_resource;
import org.hyperic.util.pager.PageList;
import org.hyperic.util.shell.ShellCommandBase;
import org.hyperic.util.shell.ShellCommandExecException;
import org.hyperic.util.shell.ShellCommandUsageException;

import com.pelrazo.hq.rt.shared.RtSvcReqValue;

/**
 * Lists the URLs response time data was collected for on a service.
 */
public class ClientShell_responsetime_list extends ShellCommandBase {

    /**
     * Only the service kind is listed, so paramIsValid rejects every other kind and
     * generateArgList offers just this one choice.
     */
    private static final int[] PARAM_VALID_RESOURCE = { ClientShell_resource.PARAM_SERVICE };

    private EEClientShellEntityFetcher entityFetcher;

    public ClientShell_responsetime_list (ClientShell shell) {
        // The fetcher is built once per command object and shares the shell's boss manager and
        // authenticator, so lookups run under the shell's session.
        this.entityFetcher = new EEClientShellEntityFetcher(
            shell.getEEBossManager(), shell.getAuthenticator());
    }

    public void processCommand ( String[] args )
        throws ShellCommandUsageException, ShellCommandExecException {

        // Exactly two arguments are needed: args[0] must be a kind from PARAM_VALID_RESOURCE, and
        // args[1] is an id or a name that getID tries as a number first.
        if (args.length == 2 &&
            ClientShell_resource.paramIsValid( PARAM_VALID_RESOURCE, args[0] ) ) {

            PageList urls;
            try {
                int appdefType = ClientShell_resource.paramToEntityType( args[0] );
                AppdefEntityID id =
                    this.entityFetcher.getID( appdefType, args[1] );
                urls = this.entityFetcher.getUrlsForID(id);
            } catch ( Exception e ) {
                throw new ShellCommandExecException(
                    "Unable to list response time URLs", e );
            }
            PrintStream out = this.getOutStream();
            // An empty result is reported by name, so the user sees a message instead of no
            // output.
            if (urls.size() == 0) {
                out.println("No response time data for " + args[1]);
                return;
            }
            for (int i = 0; i < urls.size(); i++) {
                // Each element is cast to RtSvcReqValue, so the boss's page must hold only those.
                out.println(((RtSvcReqValue) urls.get(i)).getUrl());
            }
        } else {
            throw new ShellCommandUsageException( getSyntax() );
        }
    }

    public String getSyntaxArgs () {
        return new StringBuffer()
            .append( "<" )
            .append( ClientShell_resource.generateArgList(PARAM_VALID_RESOURCE) )
            .append( "> <name>" ).toString();
    }

    public String getUsageShort () {
        return "List the URLs with response time data for a service";
    }

    public String getUsageHelp(String[] args) {
        return "    " + getUsageShort() + ".\n";
    }
}
