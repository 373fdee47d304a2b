/*
 * Forwards lather calls to a LatherDispatcher that is created in ejbCreate and destroyed in
 * ejbRemove. When dispatch fails with a runtime exception, the error is logged, the container
 * transaction is marked for rollback, and a LatherRemoteException carrying only the message is
 * thrown.
 */
package com.pelrazo.hq.bizapp.server.session;

import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hyperic.lather.LatherContext;
import org.hyperic.lather.LatherRemoteException;
import org.hyperic.lather.LatherValue;

/**
 * The EE lather bean.
 */
public class EELatherBossEJBImpl implements SessionBean {
    private final Log _log = LogFactory.getLog(EELatherBossEJBImpl.class.getName());
    private SessionContext _sessionCtx;
    private LatherDispatcher _dispatcher;
    /**
     * Creates the dispatcher used for incoming lather calls.
     */
    public void ejbCreate() {
        // dispatch depends on this field, which stays null until ejbCreate runs.
        _dispatcher = new LatherDispatcher();
    }

    public void ejbRemove() {
        if (_dispatcher != null) {
            _dispatcher.destroy();
        }
    }

    public void ejbActivate() {
    }

    public void ejbPassivate() {
    }

    public void setSessionContext(SessionContext ctx) {
        _sessionCtx = ctx;
    }

    public LatherValue dispatch(LatherContext ctx, String method, LatherValue arg) throws LatherRemoteException {
        try {
            return _dispatcher.dispatch(ctx, method, arg);
        } catch (RuntimeException exc) {
            _log.error("Error dispatching method '" + method + "'", exc);

            // Rollback is marked before the throw so that work done by the failed call is not
            // committed.
            _sessionCtx.setRollbackOnly();
            throw new LatherRemoteException("Runtime exception: " + exc.getMessage());
        }
    }
}
