// Stand-in for the base server's InvalidActionDataException.
package org.hyperic.hq.events;

public class InvalidActionDataException extends Exception {
    public InvalidActionDataException(String msg) {
        super(msg);
    }

    public InvalidActionDataException(Throwable t) {
        super(t);
    }
}
