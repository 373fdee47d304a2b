// Stand-in for the base server's trigger base class: keeps the trigger's registered value.
package org.hyperic.hq.events.ext;

import org.hyperic.hq.events.shared.RegisteredTriggerValue;

public abstract class AbstractTrigger implements RegisterableTriggerInterface {
    private RegisteredTriggerValue triggerValue;

    public RegisteredTriggerValue getTriggerValue() {
        return triggerValue;
    }

    public void setTriggerValue(RegisteredTriggerValue tval) {
        this.triggerValue = tval;
    }
}
