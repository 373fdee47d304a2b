package com.pelrazo.hq;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;

import com.pelrazo.hq.bizapp.client.shell.ClientShell;

/**
 * Runs the shell's main as typed at the prompt: the given lines are its input, the text it
 * prints (out and err together) is returned.
 */
public class ShellRun {
    public static String run(String input) {
        InputStream in = System.in;
        PrintStream out = System.out;
        PrintStream err = System.err;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        PrintStream ps = new PrintStream(buf, true);
        try {
            System.setIn(new ByteArrayInputStream(input.getBytes()));
            System.setOut(ps);
            System.setErr(ps);
            ClientShell.main(new String[0]);
        } finally {
            System.setIn(in);
            System.setOut(out);
            System.setErr(err);
        }
        return buf.toString();
    }

    /** The same, logged in as the sample data's admin first. */
    public static String asAdmin(String commands) {
        return run(commands.replaceFirst("\n", "\nhqadmin\nhqadmin\n"));
    }
}
