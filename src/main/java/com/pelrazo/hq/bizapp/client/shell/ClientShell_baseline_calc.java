/*
 * Computes baselines for one resource over a date range, reusing the fetcher, the start and end
 * fields and the date parsing inherited from the save command. processCommand checks the resource
 * type word, resolves the entity ID, strips the type and ID, and parses -b and -e into start and
 * end. It then asks the fetcher to calculate baselines. It prints only whether any data was found
 * and, if so, the range used, never the baseline values.
 */
package com.pelrazo.hq.bizapp.client.shell;

import java.text.DateFormat;
import java.util.Map;

import org.hyperic.hq.appdef.shared.AppdefEntityID;
import org.hyperic.hq.bizapp.client.shell.ClientShell_resource;
import org.hyperic.util.shell.ShellCommandExecException;
import org.hyperic.util.shell.ShellCommandUsageException;

public class ClientShell_baseline_calc extends ClientShell_baseline_save {

    public ClientShell_baseline_calc(ClientShell shell) {
        super(shell);
    }

    public void processCommand ( String[] args )
        throws ShellCommandUsageException, ShellCommandExecException { 

    // SHORT date style with MEDIUM time style in the default locale; this is for display only,
    // separate from the strict input pattern used by extractDateRange.
    DateFormat dateFmt = DateFormat.getDateTimeInstance(DateFormat.SHORT,
                                                        DateFormat.MEDIUM);
    String[] opts; 

    try {
            AppdefEntityID appdefId = null;

            // test for valid entity id
            if(!ClientShell_resource.paramIsValid( PARAM_VALID_RESOURCE, args[0])) {
                throw new ShellCommandUsageException( "No resource specified" );
            }

            String resourceType = args[0];
            String resourceID = args[1];
            int appdefType;

            appdefType = ClientShell_resource.paramToEntityType( resourceType );
            appdefId = entityFetcher.getID( appdefType, resourceID );

            // The count of 2 assumes both the type and the ID words are present, so only option
            // words reach the option parser.
            opts = ClientShell_baseline.stripArgs(args, 2);
            //Extract the date range option
            this.extractDateRange(opts);  

            // Without -b, start keeps the epoch-zero value set in the superclass constructor. end
            // is reset to the current time by every extractDateRange call, so both are given in
            // milliseconds.
            Map baselines = entityFetcher.calculateBaselines(appdefId, start.getTime(), end.getTime());

            // An empty map means no metric data fell in the range. Otherwise only the range is
            // echoed, not the individual baselines.
            if (baselines.size() == 0 ) {
                this.getOutStream().println("No metric data found for baseline calculation");
            }
            else {
                this.getOutStream().println("start date:" + dateFmt.format(start) + " end date: " +
                        dateFmt.format(end));
            }
        } catch (Exception e) {
            // Any failure, including a ParseException from a badly formed date, reaches the shell
            // as an execution error.
            throw new ShellCommandExecException(e);           
        }           
    }
    public String getUsageShort () {
        return "Calculate baselines without creating";
    }

    public String getUsageHelp (String[] args) {
        String text;
        // The date pattern quoted here must match the one in extractDateRange, or users will be
        // told the wrong format.
        text  = getUsageShort() + "\n"
                + "\n    baseline calc [" + 
                ClientShell_resource.generateArgList( PARAM_VALID_RESOURCE ) + "] "
                + "[-b begin_date] [-e end_date]\n"
                + "\n\tCalculate baselines for the specified platform, server, or service."
                + "\n\tNote: the date format is: '" + "MM-dd-yy-HH-mm-ss" + "'.";
        return text; 
    }

}
