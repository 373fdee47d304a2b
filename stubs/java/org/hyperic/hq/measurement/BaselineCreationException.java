// Stand-in for the base server's error raised when a baseline cannot be made.
package org.hyperic.hq.measurement;

public class BaselineCreationException extends Exception {
    public BaselineCreationException(String msg) {
        super(msg);
    }

    public BaselineCreationException(String msg, Throwable t) {
        super(msg, t);
    }
}
