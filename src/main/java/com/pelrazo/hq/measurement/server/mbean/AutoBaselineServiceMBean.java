package com.pelrazo.hq.measurement.server.mbean;

/**
 * The auto-baseline schedule, started by the EE HAService on the singleton node.
 */
public interface AutoBaselineServiceMBean {

    /**
     * (Re)starts the schedule with the period of the server config.
     */
    public void startSchedule();
}
