// Stand-in for the base server's event published when a trigger fires; its instance id is the trigger's id.
package org.hyperic.hq.events;

public class TriggerFiredEvent extends AbstractEvent {
    private AbstractEvent cause;

    public TriggerFiredEvent(Integer triggerId, AbstractEvent cause) {
        setInstanceId(triggerId);
        this.cause = cause;
    }

    public AbstractEvent getCause() {
        return cause;
    }
}
