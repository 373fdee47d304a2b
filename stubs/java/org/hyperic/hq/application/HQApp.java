// Stand-in for the base server's application object: start-up listeners, shutdown callbacks and the restart storage dir.
package org.hyperic.hq.application;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class HQApp {
    private static final Log log = LogFactory.getLog(HQApp.class);
    private static final HQApp INSTANCE = new HQApp();
    private final List shutdownCallbacks = new ArrayList();

    private HQApp() {
        Runtime.getRuntime().addShutdownHook(new Thread() {
            public void run() {
                runShutdown();
            }
        });
    }

    public static HQApp getInstance() {
        return INSTANCE;
    }

    public synchronized void registerCallbackListener(Class iface, Object listener) {
        if (iface == ShutdownCallback.class) {
            shutdownCallbacks.add(listener);
        }
    }

    public File getRestartStorageDir() {
        File dir = new File(System.getProperty("hq.restart.dir", "data"));
        dir.mkdirs();
        return dir;
    }

    /** Runs and forgets the shutdown callbacks, as the JVM's exit does. */
    public void runShutdown() {
        List cbs;
        synchronized (this) {
            cbs = new ArrayList(shutdownCallbacks);
            shutdownCallbacks.clear();
        }
        for (int i = 0; i < cbs.size(); i++) {
            try {
                ((ShutdownCallback) cbs.get(i)).shutdown();
            } catch (Exception e) {
                log.error("Shutdown callback failed", e);
            }
        }
    }

    /** Calls hqStarted on each listener of the descriptor (lines "listener class"), in order. */
    public void startListeners(List entries) {
        for (int i = 0; i < entries.size(); i++) {
            String cls = ((String[]) entries.get(i))[1];
            try {
                log.info("Starting " + cls);
                ((StartupListener) Class.forName(cls).getDeclaredConstructor().newInstance()).hqStarted();
            } catch (Throwable e) {
                log.error("Start-up listener " + cls + " failed", e);
            }
        }
    }
}
