package com.pelrazo.hq.bizapp.server.session;

import org.hyperic.lather.LatherContext;
import org.hyperic.lather.LatherRemoteException;
import org.hyperic.lather.LatherValue;

/**
 * Handles the enterprise lather calls agents make; the only one is the response time report.
 */
public class LatherDispatcher {
    public static final String CMD_RT_SEND_REPORT = "rtSendReport";

    private boolean destroyed = false;

    public LatherDispatcher() {}

    /**
     * An unknown method, or a call after destroy, is refused with LatherRemoteException.
     */
    public LatherValue dispatch(LatherContext ctx, String method, LatherValue arg)
        throws LatherRemoteException
    {
        if (destroyed) {
            throw new LatherRemoteException("Dispatcher has been destroyed");
        }
        if (CMD_RT_SEND_REPORT.equals(method)) {
            throw new UnsupportedOperationException("issue 5");
        }
        throw new LatherRemoteException("Unknown method '" + method + "'");
    }

    /**
     * After destroy the dispatcher takes no more calls.
     */
    public void destroy() {
        destroyed = true;
    }
}
