// Stand-in for the base server's scheduler service MBean: records that it was started.
package org.jboss.standin;

public class Scheduler implements SchedulerMBean {
    private boolean started;

    public void startScheduler() {
        started = true;
    }

    public boolean isStarted() {
        return started;
    }
}
