/*
 * Local EJB view of EELatherBoss dispatch: same parameters, without RemoteException, for
 * in-container callers.
 */
package com.pelrazo.hq.bizapp.shared;

import javax.ejb.EJBLocalObject;

import org.hyperic.lather.LatherContext;
import org.hyperic.lather.LatherRemoteException;
import org.hyperic.lather.LatherValue;

public interface EELatherBossLocal extends EJBLocalObject {
   public LatherValue dispatch(LatherContext ctx, java.lang.String method, LatherValue val)
      throws LatherRemoteException;

}
