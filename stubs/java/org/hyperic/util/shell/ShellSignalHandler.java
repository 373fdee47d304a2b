// Stand-in for the base server's shell signal handler: instead of trapping the signal itself, it
// registers a JVM shutdown hook, so an interrupt (which ends the JVM) still shuts the shell down.
package org.hyperic.util.shell;

public class ShellSignalHandler {
    public static void install(final ShellBase shell, final String signal) {
        Runtime.getRuntime().addShutdownHook(new Thread("shell-" + signal) {
            public void run() {
                shell.shutdown();
            }
        });
    }
}
