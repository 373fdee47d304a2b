/*
 * Prints a table of baselines with the columns ID, name, compute date, user-set flag, mean, min
 * and max. processCommand picks the source from the arguments. With none it uses the fetcher's
 * calculated baselines. With "tocalc" it prints only the metric IDs the fetcher offers for
 * calculation. With a resource type and ID it builds a map from that resource's measurements that
 * carry a baseline. The print loop accepts both key kinds: a DerivedMeasurementValue key yields
 * its ID and template name, while any other key is cast to an Integer ID and shown with the name
 * "N/A".
 */
package com.pelrazo.hq.bizapp.client.shell;

import java.io.PrintStream;
import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.hyperic.hq.appdef.shared.AppdefEntityID;
import org.hyperic.hq.bizapp.client.shell.ClientShell_resource;
import org.hyperic.hq.measurement.shared.BaselineValue;
import org.hyperic.hq.measurement.shared.DerivedMeasurementValue;
import org.hyperic.util.PrintfFormat;
import org.hyperic.util.StringUtil;
import org.hyperic.util.shell.ShellCommandBase;
import org.hyperic.util.shell.ShellCommandExecException;
import org.hyperic.util.shell.ShellCommandUsageException;

public class ClientShell_baseline_list extends ShellCommandBase {

    /**
     * Resource-type arguments accepted as the first argument (by ClientShell_resource's index);
     * generateArgList builds the usage text from the same array.
     */
    private static final int[] PARAM_VALID_RESOURCE = { 0, 2, 3, 4 };

    /**
     * Built once in the constructor from the shell's boss manager and authenticator, and used by
     * every run of this command instance.
     */
    private EEClientShellEntityFetcher entityFetcher;

    public ClientShell_baseline_list(ClientShell shell) {
        this.entityFetcher = new EEClientShellEntityFetcher( 
            shell.getEEBossManager(), shell.getAuthenticator() ); 
    }

    public void processCommand ( String[] args ) 
        throws ShellCommandUsageException, ShellCommandExecException {

    PrintStream out = getOutStream();
    PrintStream err = getErrStream();
    Map baselines=null;
    AppdefEntityID appdefId = null;

    try {

        if( args.length > 0 ) {
            if ( args[0].equals("tocalc") ) {
                Integer[] mids =
                    entityFetcher.getMetricsForBaselineCalculation();
                // Prints the IDs as one string and returns at once, so no table or "no baselines"
                // message follows.
                out.println( StringUtil.arrayToString(mids) );
                return;
            } else if (!ClientShell_resource.paramIsValid( PARAM_VALID_RESOURCE,
                                                            args[0] )) {
                throw new ShellCommandUsageException( "Unknown option" );
            } else {
                String resourceType = args[0];
                String resourceID = args[1];
                int appdefType;

                appdefType = ClientShell_resource.paramToEntityType( resourceType );
                // baselines is still null here; the null check below is what routes this branch to
                // the per-measurement lookup.
                appdefId = entityFetcher.getID( appdefType, resourceID );
            }
        } else {
            // This map is used as returned. Its keys are handled by the Integer branch of the
            // print loop unless they are measurement objects.
            baselines = entityFetcher.getCalculatedBaselines();
        }
  
        // This is true only on the resource branch, because the no-argument branch sets baselines
        // and the "tocalc" branch has already returned.
        if ( baselines == null && appdefId != null ) {
    	    List measurements = entityFetcher.getMetricsForID(appdefId);
            baselines = new HashMap();
            Iterator it = measurements.iterator();
            while ( it.hasNext() ) {
	    	       DerivedMeasurementValue dmv = (DerivedMeasurementValue) it.next();
                   // Measurements without a baseline are skipped. A resource with no baselines
                   // therefore gives an empty map and the message below.
                   if ( dmv.getBaseline() != null ) {
                        // The measurement itself is the key so the printer can read both its ID
                        // and its template name.
                        baselines.put(dmv, dmv.getBaseline());
                   }
            } 
        }

    } catch (ShellCommandUsageException e) {
        // Rethrown unchanged so the caller still sees a usage error; the next catch would
        // otherwise wrap it as an execution error.
        throw e;
    } catch (Exception e) {
        throw new ShellCommandExecException(e);
    }

    // Reported on the error stream, and the headings are not printed.
    if ( baselines.size() == 0 ) {
        err.println( "No baselines matched your criteria." );
        return;
    }

    BaselineValue val=null;
    // The header format uses only string fields because the headings and dash rows are plain text.
    // The row format uses %i for the ID and two decimals for the three numbers.
    PrintfFormat oFmt =
        new PrintfFormat ( "%-6s %-25s %-20s %-10s %-14s %-14s %-14s" );
    PrintfFormat pFmt =
        new PrintfFormat ( "%-6i %-25s %-20s %-10s %-12.2f %-12.2f %-12.2f" );
	// One array is shared by all rows; each pass overwrites all seven slots before formatting.
	Object[] fArgs = new Object[7];

    DateFormat dateFmt = DateFormat.getDateTimeInstance(DateFormat.SHORT,
                                                        DateFormat.MEDIUM);
	//write out column headings
    out.println(oFmt.sprintf( new String[] {
                "ID", "Name", "Compute Date", "User Set", "Mean", "Min", "Max"
    } ));
    out.println( oFmt.sprintf( new String[] {
                    "------", "-----------",
                    "------------", "--------",
                    "----", "---", "---" } ));

    Iterator bIterator = baselines.entrySet().iterator();
    while ( bIterator.hasNext() ) {
        Map.Entry entry = (Map.Entry) bIterator.next();
        String name = "N/A";
        Integer mid;
        if ( entry.getKey() instanceof DerivedMeasurementValue ) {
	        DerivedMeasurementValue dmv = (DerivedMeasurementValue) entry.getKey();
            mid = dmv.getId();
            name = dmv.getTemplate().getName();
        } else {
            mid = (Integer) entry.getKey();
        }
        val = (BaselineValue) entry.getValue();
        // The compute time is taken as milliseconds since the epoch.
        Date computeDate = new Date ( val.getComputeTime() );
        fArgs[0] = mid;
        fArgs[1] = name;
        fArgs[2] = dateFmt.format( computeDate );
        // The user-set flag prints as "true" or "false".
        fArgs[3] = String.valueOf( val.getUserEntered() );
        fArgs[4] = val.getMean();
        fArgs[5] = val.getMinExpectedValue();
        fArgs[6] = val.getMaxExpectedValue();
        out.println(pFmt.sprintf( fArgs ));
    }
}

public String getUsageShort () {
    return "List the baselines";
}

public String getUsageHelp (String[] args) {
    String text;
    text  = getUsageShort() + "\n"
            + "\n    baseline list ["
            + ClientShell_resource.generateArgList( PARAM_VALID_RESOURCE ) 
            + " | -e ]\n"
            + "\n\tList baselines that are provided by the specified application, "
            + "\n\tor list the baselines that are provided by the specified platform, "
            + "\n\tor list the baselines that provide the specified server, "
            + "\n\tor list the baselines that provide the specified service."
            + "\n\tor <-e> list all baselines."
            + "\n\tIf no arguments are specified, then the command lists all baselines.";
    return text; 
}
}
