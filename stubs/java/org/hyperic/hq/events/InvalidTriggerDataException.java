// Stand-in for the base server's InvalidTriggerDataException.
package org.hyperic.hq.events;

public class InvalidTriggerDataException extends Exception {
    public InvalidTriggerDataException(String msg) {
        super(msg);
    }

    public InvalidTriggerDataException(Throwable t) {
        super(t);
    }
}
