/*
 * Checks two startup paths: the shell driven through ShellRun with scripted input, and the
 * Server's JNDI bindings and listeners. The shell test runs help, set and an unknown command,
 * reads the captured text, then builds a second ClientShell and reloads its properties to see that
 * the earlier "set" outlived the first run. The server test looks up each named home from the
 * session descriptor entries and calls its no-argument create through reflection.
 */
package com.pelrazo.hq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.List;

import javax.naming.InitialContext;

import com.pelrazo.hq.bizapp.client.shell.ClientShell;

import org.hyperic.hq.product.server.MBeanUtil;
import org.jboss.standin.Server;
import org.junit.Test;

import javax.management.ObjectName;

public class StartTest {
    @Test
    public void shellStartsListsAndKeepsProperties() throws Exception {
        // The input is six lines: plain help, help for two groups, a property set, a command that
        // does not exist, and quit to end the main loop.
        String out = ShellRun.run("help\nhelp baseline\nhelp responsetime\nset version 2.7\nfoo\nquit\n");
        assertTrue(out.startsWith("hq-shell::not-logged-in> "));
        // The search for the second "hq-shell" starts at index 10, so it skips the first prompt at
        // index 0 and cuts out just the plain help listing.
        String listing = out.substring(0, out.indexOf("hq-shell", 10));
        assertTrue(listing.contains("agent"));
        assertFalse(listing.contains("baseline"));
        assertFalse(listing.contains("responsetime"));
        // These are checked over the whole output, so they may come from the group help for
        // baseline or responsetime rather than from the plain listing.
        assertTrue(out.contains("calc"));
        assertTrue(out.contains("enable"));
        assertTrue(out.contains("Unknown command: foo"));
        assertFalse(out.contains("Exception"));
        // A fresh instance proves that "version" was written out by the first run and not only
        // held in that run's memory.
        ClientShell next = new ClientShell();
        next.init("hq-shell", System.out, System.err);
        next.loadProperties();
        assertEquals("2.7", next.getProperty("version"));
    }

    @Test
    public void serverBindsBeansAndRunsListeners() throws Exception {
        InitialContext ctx = new InitialContext();
        List beans = Server.descriptorEntries("session");
        for (int i = 0; i < beans.size(); i++) {
            String[] w = (String[]) beans.get(i);
            // Entries are read from index 2 in steps of 2; a "-" in that slot means there is no
            // name to look up.
            for (int j = 2; j < w.length; j += 2) {
                if (!w[j].equals("-")) {
                    Object home = ctx.lookup(w[j]);
                    Method create = home.getClass().getMethod("create");
                    assertNotNull(w[j], create.invoke(home));
                }
            }
        }
        // The HA listener, the last one, started the EE singleton services.
        assertTrue(MBeanUtil.getMBeanServer().isRegistered(
            new ObjectName("hyperic.jmx:type=Service,name=EEHAService")));
    }
}
