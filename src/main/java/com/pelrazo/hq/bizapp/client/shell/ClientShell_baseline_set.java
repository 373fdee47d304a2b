/*
 * Sets a baseline for one measurement. The first argument must be an integer measurement ID. The
 * remaining words are parsed by setOptions into the mean, std dev and date fields, and the fetcher
 * is then asked to create a baseline for that ID from start to end.
 */
package com.pelrazo.hq.bizapp.client.shell;

import gnu.getopt.Getopt;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.hyperic.util.shell.MultiwordShellCommand;
import org.hyperic.util.shell.ShellCommandExecException;
import org.hyperic.util.shell.ShellCommandUsageException;

public class ClientShell_baseline_set extends MultiwordShellCommand {

    private static final String SYNTAX = 
        "Syntax: baseline measurement set [measurement_id] -m <mean> -s <std dev> " +
        "-b <start date> -e <end date> ";   

    private double mean = 0.0;
    private double stdDev = 0.0;
    /**
     * start is forced to epoch zero in the constructor. end is the moment the object was built and
     * is not reset per run, so without -e the range ends at construction time.
     */
    private Date start = new Date();
    private Date end = new Date();
    private boolean bNoOptions = true; // none of the optional arguments

    private EEClientShellEntityFetcher entityFetcher;

    public ClientShell_baseline_set( ClientShell shell ) {
        this.entityFetcher = new EEClientShellEntityFetcher(
            shell.getEEBossManager(), shell.getAuthenticator() );
        this.start.setTime(0);
    }


    public void processCommand ( String[] args ) 
        throws ShellCommandUsageException, ShellCommandExecException {

        String[] opts; 
        // With no arguments there is no ID to parse, so the syntax line is shown.
        if ( args.length < 1 ) {
            throw new ShellCommandUsageException( SYNTAX );
        }
        Integer mId;
        try {
            // A non-numeric ID such as "abc" also yields the syntax line rather than an execution
            // error.
            mId = new Integer( args[0] );
        }catch( NumberFormatException exc ) {
            throw new ShellCommandUsageException( SYNTAX );
        }
        // Only the ID is removed; every later word goes to the option parser.
        opts = ClientShell_baseline.stripArgs(args, 1);

        try {   
            setOptions(opts); 
            // Malformed numbers or dates from setOptions, and any fetcher failure, all surface as
            // an execution error.
            entityFetcher.createBaseline(mId, start.getTime(), end.getTime());
        } catch (Exception exc) {
            throw new ShellCommandExecException( exc );
        } 
    }

    public void setOptions(String[] opts) throws ParseException {
        // Parse out the option arguments. 
	    Getopt optItems = new Getopt( "eam", opts, "b:e:m:s:" ); 
        optItems.setOpterr(false); 

	    // This formatter is left lenient, unlike the one in the save command. An out-of-range
	    // field such as month 13 rolls forward into the next year instead of failing.
	    SimpleDateFormat df = new SimpleDateFormat( "MM-dd-yy-HH-mm-ss" );

        int c;
        String arg;
        // Loop through the command line options and collect the options' values. 
        while( ( c = optItems.getopt() ) != -1 ) { 
	        switch ( c ) {
 
	            case 'm' : 
                    this.bNoOptions = false;
                    arg = optItems.getOptarg(); 
                    // Because of the fall-through, "-m 5" leaves both mean and stdDev at 5.0
                    // unless a later -s overrides stdDev.
                    this.mean = Double.parseDouble( arg );
                    // falls through: the same value is also taken as the std dev
                  
                case 's' : 
                    this.bNoOptions = false;
                    arg = optItems.getOptarg(); 
                    this.stdDev = Double.parseDouble( arg );
                    break;
 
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
	    return "Set a baseline value for a measurement";
    }

    public String getUsageHelp (String[] args) {
	    String text = getUsageShort() + "\n\n  " +
		    SYNTAX + 
		    "\n" + 
		    "\tSets the baseline value for a measurement";
	    return text;
    }
}
