// Stand-in for the base server's scheduler service MBean interface.
package org.jboss.standin;

public interface SchedulerMBean {
    void startScheduler();

    boolean isStarted();
}
