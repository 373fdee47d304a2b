package com.pelrazo.hq.bizapp.server.action;

import org.hyperic.hq.events.AlertDefinitionInterface;
import org.hyperic.hq.events.AlertInterface;

/** A fired alert of a definition on the resource of the given type and id, priority 3 (high). */
public class TestAlert implements AlertInterface, AlertDefinitionInterface {
    private final int type;
    private final int id;

    public TestAlert(int type, int id) {
        this.type = type;
        this.id = id;
    }

    public AlertDefinitionInterface getAlertDefinitionInterface() {
        return this;
    }

    public int getAppdefType() {
        return type;
    }

    public int getAppdefId() {
        return id;
    }

    public int getPriority() {
        return 3;
    }

    public String getName() {
        return "High Load";
    }
}
