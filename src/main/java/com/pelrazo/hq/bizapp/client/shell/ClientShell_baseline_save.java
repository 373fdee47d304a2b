/*
 * Either creates baselines for one resource over a date range or, when no resource is given, tells
 * the fetcher to save the calculated baselines it holds. The calc command extends this class and
 * shares its resource list, fetcher, start and end fields, and extractDateRange. processCommand
 * resolves an optional type and ID, strips them, parses -b and -e, prints the range, then takes
 * one branch depending on whether an entity ID was resolved. The dates are used only by the create
 * branch.
 */
package com.pelrazo.hq.bizapp.client.shell;

import gnu.getopt.Getopt;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.hyperic.hq.appdef.shared.AppdefEntityID;
import org.hyperic.hq.bizapp.client.shell.ClientShell_resource;
import org.hyperic.util.shell.ShellCommandBase;
import org.hyperic.util.shell.ShellCommandExecException;
import org.hyperic.util.shell.ShellCommandUsageException;

public class ClientShell_baseline_save extends ShellCommandBase {

    /**
     * Protected so the calc subclass validates resource words against the same list.
     */
    protected static final int[] PARAM_VALID_RESOURCE = { 0, 2, 3, 4 };

    protected EEClientShellEntityFetcher entityFetcher;
    /**
     * Epoch zero is the start when no -b is given; for example, omitting both options covers
     * everything from 1970 up to the moment of parsing.
     */
    protected Date start = new Date(0);
    protected Date end = new Date();

    public ClientShell_baseline_save(ClientShell shell) {
        this.entityFetcher = new EEClientShellEntityFetcher ( 
            shell.getEEBossManager(), shell.getAuthenticator() );
        this.start.setTime(0);
    }

    public void processCommand ( String[] args )
        throws ShellCommandUsageException, ShellCommandExecException { 

    DateFormat dateFmt = DateFormat.getDateTimeInstance(DateFormat.SHORT,
                                                        DateFormat.MEDIUM);

    String[] opts; 

    try {
            AppdefEntityID appdefId = null;

            // When the first word is not a valid resource type, appdefId stays null and all
            // arguments are treated as options.
            if( args.length > 0 && ClientShell_resource.paramIsValid(PARAM_VALID_RESOURCE, args[0])) {

                String resourceType = args[0];
                String resourceID = args[1];
                int appdefType;

                appdefType = ClientShell_resource.paramToEntityType( resourceType );
                appdefId = entityFetcher.getID( appdefType, resourceID );
            }

            // The type and ID, when given, are dropped before options are parsed.
            opts = ClientShell_baseline.stripArgs(args, appdefId == null ? 0 : 2);
            //Extract the date range option
            this.extractDateRange(opts);  

            // Printed before any server call, so it appears even when creating or saving fails
            // afterwards.
            this.getOutStream().println("start date:" + dateFmt.format(start) + " end date: " +
                    dateFmt.format(end));

            if ( appdefId != null ) {
                //create baselines for the given appdefId
                entityFetcher.createBaselines(appdefId, start.getTime(), end.getTime());
            }
            else {
                //save calculated baselines stored in session
                entityFetcher.saveCalculatedBaselines();
            }

	    } catch (Exception e) {
	        // Wraps any failure, including date parse errors and a missing ID word, as an
	        // execution error.
	        throw new ShellCommandExecException(e);           
	    }           
	}
 
    /**
     * end is reset to now on every call, but start is not. If the same instance runs again without
     * -b, start keeps the earlier -b value.
     */
    public void extractDateRange(String[] opts) throws ParseException {
        // Parse out the option arguments. 
        Getopt optItems = new Getopt( "date", opts, "b:e:n:" );
        optItems.setOpterr(false);
        end = new Date();

        int c;
        String arg;
	    SimpleDateFormat df = new SimpleDateFormat("MM-dd-yy-HH-mm-ss");
        // Strict parsing rejects out-of-range fields, for example a month of 13, with a
        // ParseException instead of rolling it into the next year.
        df.setLenient(false);
        // Loop through the command line options and collect the options' values.
        while((c = optItems.getopt()) != -1 ) {
            switch(c) {

                case 'b' :
                    arg = optItems.getOptarg();
                    start = df.parse(arg);
                    break;

            case 'e' :
                    arg = optItems.getOptarg();
                    end = df.parse(arg);
                    break;
            } 
        }
        
    }

    public String getUsageShort () {
	    return "Save or create the baselines";
	}

	public String getUsageHelp (String[] args) {
	    String text;
	    text  = getUsageShort() + "\n"
	    	    + "\n    baseline save ["
                + ClientShell_resource.generateArgList( PARAM_VALID_RESOURCE ) 
                + "] [-b begin_date] [-e end_date]\n"
                + "\n\tSave the calculated baselines stored in session or create "
                + "\n\tthe baselines for the specified platform, server, or service."
            + "\n\tNote: the date format is: '" + "MM-dd-yy-HH-mm-ss" + "'.";
	    return text; 
	}

}
