/*
 * Formats a list of platforms as a text table. The constructor fixes the columns, and headers and
 * a prologue can be set before printList, which prints them once and then a getRow line per
 * platform. getRow looks up each column's attribute by code, turns it into a string by its print
 * type, and passes the strings to String.format.
 */
package com.pelrazo.hq.bizapp.client.shell;

import java.io.PrintStream;
import java.text.DateFormat;
import java.util.Date;
import java.util.List;

import org.hyperic.hq.appdef.shared.AgentValue;
import org.hyperic.hq.appdef.shared.PlatformValue;

/**
 * Prints platform values as rows of a table: attrs[i] picks what goes in column i, types[i] how
 * it is printed, and format lays the columns out (one %s per column).
 */
public class ValuePrinter {

    // Platform attributes
    public static final int ATTR_FQDN          = 21;
    public static final int ATTR_ID            = 22;
    /** Address of the platform's agent. */
    public static final int ATTR_AGENT_ADDRESS = 55;
    public static final int ATTR_MTIME         = 66;
    public static final int ATTR_AGENT_VERSION = 67;

    // How an attribute is printed
    public static final int TYPE_TEXT = 1;
    /**
     * A date column expects a Number holding milliseconds since the epoch, as ATTR_MTIME supplies.
     */
    public static final int TYPE_DATE = 4;

    private String format;
    private int[] attrs;
    private int[] types;
    private String[] headers;
    private String prologue;
    /**
     * Short date and short time in the JVM's default locale.
     */
    private DateFormat dateFmt =
        DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);

    public ValuePrinter(String format, int[] attrs, int[] types) {
        // Lengths are checked up front because getRow reads types[i] for the attribute at the same
        // position i.
        if (attrs.length != types.length) {
            throw new IllegalArgumentException("Got " + attrs.length +
                                               " attributes but " + types.length +
                                               " print types");
        }
        this.format = format;
        this.attrs = attrs;
        this.types = types;
    }

    public void setHeaders(String[] headers) {
        this.headers = headers;
    }

    public void setPrologue(String prologue) {
        this.prologue = prologue;
    }

    /**
     * Prints the prologue, the headers with a line of dashes under them, then one row per value.
     */
    public void printList(PrintStream out, List values) {
        if (prologue != null) {
            out.println(prologue);
        }
        if (headers != null) {
            String[] dashes = new String[headers.length];
            for (int i = 0; i < headers.length; i++) {
                // replaceAll treats "." as a regex matching any character except a line break, so
                // each header gets an underline of the same length, e.g. "Name" becomes "----".
                dashes[i] = headers[i].replaceAll(".", "-");
            }
            // The headers are spread as format arguments like a row's columns, so fewer headers
            // than conversions in the format makes String.format throw.
            out.println(String.format(format, (Object[]) headers));
            out.println(String.format(format, (Object[]) dashes));
        }
        for (int i = 0; i < values.size(); i++) {
            // Each element is cast to PlatformValue, so any other type in the list throws
            // ClassCastException.
            out.println(getRow((PlatformValue) values.get(i)));
        }
    }

    public String getRow(PlatformValue pv) {
        Object[] cols = new Object[attrs.length];
        for (int i = 0; i < attrs.length; i++) {
            // Column i is attrs[i] printed as types[i]; a null attribute, such as the agent
            // address of a platform with no agent, comes out as an empty string.
            cols[i] = print(getAttribute(pv, attrs[i]), types[i]);
        }
        return String.format(format, cols);
    }

    private Object getAttribute(PlatformValue pv, int attr) {
        // The agent is read once; both agent columns return null when it is absent, so print
        // leaves them blank.
        AgentValue agent = pv.getAgent();
        switch (attr) {
        case ATTR_ID:
            return pv.getId();
        case ATTR_FQDN:
            return pv.getFqdn();
        case ATTR_AGENT_ADDRESS:
            return (agent == null) ? null : agent.getAddress();
        case ATTR_MTIME:
            // Boxed so it goes through print like the other values; printed as text it shows the
            // raw millisecond count instead of a date.
            return new Long(pv.getMTime());
        case ATTR_AGENT_VERSION:
            return (agent == null) ? null : agent.getVersion();
        default:
            throw new IllegalArgumentException("Unknown platform attribute: " + attr);
        }
    }

    private String print(Object value, int type) {
        if (value == null) {
            // Null is checked before the type, so a null value prints empty even under an unknown
            // type code.
            return "";
        }
        switch (type) {
        case TYPE_TEXT:
            return value.toString();
        case TYPE_DATE:
            return dateFmt.format(new Date(((Number) value).longValue()));
        default:
            throw new IllegalArgumentException("Unknown print type: " + type);
        }
    }
}
