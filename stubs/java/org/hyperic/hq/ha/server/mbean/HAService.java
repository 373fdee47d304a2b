// Stand-in for the base server's HA singleton service: its own singleton services are not here; it records its state.
package org.hyperic.hq.ha.server.mbean;

public class HAService implements HAServiceMBean {
    private boolean started;

    public void startSingleton() {
        started = true;
    }

    public void stopSingleton(String gracefulShutdown) {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }
}
