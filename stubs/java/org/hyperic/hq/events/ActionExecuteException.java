// Stand-in for the base server's ActionExecuteException.
package org.hyperic.hq.events;

public class ActionExecuteException extends Exception {
    public ActionExecuteException(String msg) {
        super(msg);
    }

    public ActionExecuteException(Throwable t) {
        super(t);
    }
}
