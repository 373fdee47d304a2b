// Stand-in for the base server's text progress bar.
package org.hyperic.util;

import java.io.PrintStream;

/**
 * Redraws one line "label [=====     ]  50%" in place. A total below 1 means the size is
 * unknown, so the count of bytes is shown instead. The line is ended when the total is
 * reached, or when the same count is printed twice in a row (the end of a read loop).
 */
public class TextProgressBar {
    private static final int WIDTH = 40;

    private PrintStream out;
    private String      label;
    private int         total;
    private String      lastLine = null;
    private int         last = -1;
    private boolean     done = false;

    public TextProgressBar(PrintStream out, String label, int total) {
        this.out   = out;
        this.label = label;
        this.total = total;
    }

    public void print(int current) {
        if (done) {
            return;
        }
        boolean finish = (total > 0 && current >= total) || current == last;
        last = current;

        String line;
        if (total > 0) {
            int pct = (int) Math.min(100, (long) current * 100 / total);
            int bars = pct * WIDTH / 100;
            StringBuffer buf = new StringBuffer(label).append(" [");
            for (int i = 0; i < WIDTH; i++) {
                buf.append(i < bars ? '=' : ' ');
            }
            buf.append("] ");
            if (pct < 100) buf.append(' ');
            if (pct < 10) buf.append(' ');
            line = buf.append(pct).append('%').toString();
        } else {
            line = label + " " + current + " bytes";
        }

        if (!line.equals(lastLine)) {
            out.print("\r" + line);
            lastLine = line;
        }
        if (finish) {
            out.println();
            done = true;
        }
        out.flush();
    }
}
