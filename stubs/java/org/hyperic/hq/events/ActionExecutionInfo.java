// Stand-in for the base server's details handed to an alert action when it runs.
package org.hyperic.hq.events;

public class ActionExecutionInfo {
    private String shortReason;
    private String longReason;

    public ActionExecutionInfo(String shortReason, String longReason) {
        this.shortReason = shortReason;
        this.longReason = longReason;
    }

    public String getShortReason() {
        return shortReason;
    }

    public String getLongReason() {
        return longReason;
    }
}
