// Stand-in for the base server's interface of triggers kept in the trigger registry.
package org.hyperic.hq.events.ext;

import org.hyperic.hq.events.AbstractEvent;
import org.hyperic.hq.events.ActionExecuteException;
import org.hyperic.hq.events.EventTypeException;
import org.hyperic.hq.events.InvalidTriggerDataException;
import org.hyperic.hq.events.shared.RegisteredTriggerValue;

public interface RegisterableTriggerInterface {
    Class[] getInterestedEventTypes();

    Integer[] getInterestedInstanceIDs(Class eventClass);

    void init(RegisteredTriggerValue tval) throws InvalidTriggerDataException;

    void processEvent(AbstractEvent e) throws EventTypeException, ActionExecuteException;
}
