// Stand-in for the base server's C-style printf formatter.
package org.hyperic.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Formats with the C conversions %s, %d, %i (same as %d), %f and %%, each with
 * optional '-' (left align), width and precision, e.g. "%-6i %-25s %-12.2f".
 */
public class PrintfFormat {
    private List parts = new ArrayList(); // literal Strings and Spec conversions

    private static class Spec {
        boolean left;
        int width = -1;
        int precision = -1;
        char conv;
    }

    public PrintfFormat(String fmt) {
        StringBuffer lit = new StringBuffer();
        int i = 0;
        while (i < fmt.length()) {
            char c = fmt.charAt(i++);
            if (c != '%') {
                lit.append(c);
                continue;
            }
            if (i < fmt.length() && fmt.charAt(i) == '%') {
                lit.append('%');
                i++;
                continue;
            }
            Spec spec = new Spec();
            if (i < fmt.length() && fmt.charAt(i) == '-') {
                spec.left = true;
                i++;
            }
            int start = i;
            while (i < fmt.length() && Character.isDigit(fmt.charAt(i))) i++;
            if (i > start) spec.width = Integer.parseInt(fmt.substring(start, i));
            if (i < fmt.length() && fmt.charAt(i) == '.') {
                start = ++i;
                while (i < fmt.length() && Character.isDigit(fmt.charAt(i))) i++;
                spec.precision = (i > start) ? Integer.parseInt(fmt.substring(start, i)) : 0;
            }
            // Conversions other than s, d, i and f, such as x, o, e, g or c, which the full
            // formatter handles, are rejected here.
            if (i >= fmt.length() || "sdif".indexOf(fmt.charAt(i)) == -1) {
                throw new IllegalArgumentException("Unsupported format at " + (i - 1) +
                                                   " in '" + fmt + "'");
            }
            spec.conv = fmt.charAt(i++);
            if (lit.length() > 0) {
                parts.add(lit.toString());
                lit.setLength(0);
            }
            parts.add(spec);
        }
        if (lit.length() > 0) {
            parts.add(lit.toString());
        }
    }

    public String sprintf(Object[] args) {
        StringBuffer res = new StringBuffer();
        int argIdx = 0;
        for (int i = 0; i < parts.size(); i++) {
            Object part = parts.get(i);
            if (part instanceof String) {
                res.append(part);
                continue;
            }
            if (argIdx >= args.length) {
                throw new IllegalArgumentException("Too few arguments for format");
            }
            res.append(format((Spec) part, args[argIdx++]));
        }
        return res.toString();
    }

    private String format(Spec spec, Object arg) {
        String val;
        switch (spec.conv) {
        case 'd':
        case 'i':
            val = String.valueOf(toNumber(arg).longValue());
            break;
        case 'f':
            int prec = spec.precision == -1 ? 6 : spec.precision;
            val = String.format(Locale.ROOT, "%." + prec + "f",
                                new Object[] { Double.valueOf(toNumber(arg).doubleValue()) });
            break;
        default:
            val = String.valueOf(arg);
            if (spec.precision != -1 && val.length() > spec.precision) {
                val = val.substring(0, spec.precision);
            }
        }
        StringBuffer res = new StringBuffer();
        if (!spec.left) pad(res, spec.width - val.length());
        res.append(val);
        if (spec.left) pad(res, spec.width - val.length());
        return res.toString();
    }

    private static void pad(StringBuffer buf, int n) {
        for (int i = 0; i < n; i++) buf.append(' ');
    }

    private static Number toNumber(Object arg) {
        if (arg instanceof Number) {
            return (Number) arg;
        }
        if (arg == null) {
            throw new IllegalArgumentException("null argument for a numeric format");
        }
        return Double.valueOf(arg.toString().trim());
    }
}
