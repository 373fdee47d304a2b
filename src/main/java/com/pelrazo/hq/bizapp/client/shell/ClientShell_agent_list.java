/*
 * Prints a paged table of all platforms with their agent address, modification time and agent
 * version. It gets a platform page fetcher from its own entity fetcher and wraps it with a printer
 * that maps five attributes to five columns. The shell's pager then drives the output. The listing
 * heading names the latest agent version when one can be found: the stored config property is
 * Base64-decoded and its HTTP URL is used to fetch a version file.
 */
package com.pelrazo.hq.bizapp.client.shell;

import javax.naming.NamingException;

import org.hyperic.hq.bizapp.client.pageFetcher.FindAllPlatformsFetcher;
import org.hyperic.hq.bizapp.client.shell.ClientShellAuthenticationException;
import org.hyperic.hq.bizapp.client.shell.ValuePrinterPageFetcher;
import org.hyperic.util.config.ConfigResponse;
import org.hyperic.util.config.EncodingException;
import org.hyperic.util.encoding.Base64;
import org.hyperic.util.pager.PageFetchException;
import org.hyperic.util.shell.ShellCommandExecException;
import org.hyperic.util.shell.ShellCommandUsageException;

public class ClientShell_agent_list
    extends ClientShell_agent_subcommand
{
    /**
     * Its own fetcher, built in the same way as the base class's, from the shell's extra boss
     * manager and authenticator.
     */
    private EEClientShellEntityFetcher entityFetcher;

    public ClientShell_agent_list(ClientShell shell){
        super(shell);
        this.entityFetcher = 
            new EEClientShellEntityFetcher(shell.getEEBossManager(), 
                                           shell.getAuthenticator());
    }
    
    private void printAgents()
        throws NamingException, ClientShellAuthenticationException,
               ShellCommandExecException, PageFetchException
    {
        FindAllPlatformsFetcher aFetch = 
            this.entityFetcher.findAllPlatformsFetcher();
        
        // The format fields, attribute ids, column types and headers must line up by position;
        // each has five entries here, and only the modification time is rendered as a date.
        ValuePrinter printer = 
            new ValuePrinter("%-7s %-34s %-21s %-20s %s",
                             new int[] { ValuePrinter.ATTR_ID, ValuePrinter.ATTR_FQDN, ValuePrinter.ATTR_AGENT_ADDRESS,
                                         ValuePrinter.ATTR_MTIME, ValuePrinter.ATTR_AGENT_VERSION },
                             new int[] { ValuePrinter.TYPE_TEXT, ValuePrinter.TYPE_TEXT, ValuePrinter.TYPE_TEXT,
                                         ValuePrinter.TYPE_DATE, ValuePrinter.TYPE_TEXT });
        printer.setHeaders(new String[]
            { "Id", "Fqdn","Address", "Last Modified","Version" });

        // This is either the fetched version or VERSION_UNKNOWN, and the unknown case leaves the
        // heading without a version.
        String version = 
            getLatestVersion();
        if( !version.equals(ClientShell_agent_subcommand.VERSION_UNKNOWN)){
            printer.setPrologue("[ Agents listing (latest is " + 
                    version + ") ]");                    
        } else {
            printer.setPrologue("[ Agents listing ]");
        }   

        ValuePrinterPageFetcher vpFetch =
            new ValuePrinterPageFetcher(aFetch, printer);

        
        // Uses the shell's default page control, so long listings are split the way the shell is
        // configured.
        this.getShell().performPaging(vpFetch, this.getShell().getDefaultPageControl());
    }
    
    private String getLatestVersion() throws ShellCommandExecException{
        // With no stored config there is no URL to ask, so the version is reported as unknown
        // without any network call.
        String installerConfig = this.shell.getProperty(ClientShell_agent_subcommand.PROP_CONFIG);
        if (installerConfig == null) {
            return ClientShell_agent_subcommand.VERSION_UNKNOWN;
        }
        try {
            // The stored value is Base64 text of an encoded ConfigResponse; a decoding failure
            // also yields VERSION_UNKNOWN, while a malformed URL reported by getVersion propagates
            // as an exception.
            ConfigResponse config = ConfigResponse.decode(Base64.decode(installerConfig));
            return getVersion(config.getValue(ClientShell_agent_subcommand.Q_HTTP_URL));
        } catch (EncodingException e) {
            return ClientShell_agent_subcommand.VERSION_UNKNOWN;
        }
        
    }

    public void processCommand(String[] args)
        throws ShellCommandUsageException, ShellCommandExecException
    {
        // Takes no arguments; any failure while listing is wrapped in an exec exception.
        if (args.length != 0) {
            throw new ShellCommandUsageException(this.getSyntax());
        }
        try {
            printAgents();
        } catch (Exception exc) {
            throw new ShellCommandExecException(exc);
        }
    }

    public String getUsageShort(){
        return "List registered agents";
    }
    
    public String getUsageHelp(String[] args){
        return "    " + this.getUsageShort() + ".";
    }
}
