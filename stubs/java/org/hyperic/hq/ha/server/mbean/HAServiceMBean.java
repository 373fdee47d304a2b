// Stand-in for the base server's HA singleton service MBean interface.
package org.hyperic.hq.ha.server.mbean;

public interface HAServiceMBean {
    void startSingleton();

    void stopSingleton(String gracefulShutdown);

    boolean isStarted();
}
