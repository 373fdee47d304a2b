// Stand-in for the base server's agent-protocol error returned to the caller.
package org.hyperic.lather;

public class LatherRemoteException extends Exception {
    public LatherRemoteException(String msg) {
        super(msg);
    }
}
