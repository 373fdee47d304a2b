// Stand-in for the base server's unchecked system error.
package org.hyperic.hq.common;

public class SystemException extends RuntimeException {
    public SystemException(String msg) {
        super(msg);
    }

    public SystemException(Throwable t) {
        super(t);
    }
}
