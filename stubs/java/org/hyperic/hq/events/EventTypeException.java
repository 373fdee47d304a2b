// Stand-in for the base server's exception for an event of a type a trigger cannot handle.
package org.hyperic.hq.events;

public class EventTypeException extends Exception {
    public EventTypeException(String msg) {
        super(msg);
    }
}
