package com.pelrazo.hq.bizapp.shared;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

import org.hyperic.lather.LatherContext;
import org.hyperic.lather.LatherRemoteException;
import org.hyperic.lather.LatherValue;

/**
 * Remote dispatch of a LatherValue under the method name in method. It may also fail with
 * RemoteException.
 */
public interface EELatherBoss extends EJBObject {
   public LatherValue dispatch(LatherContext ctx, java.lang.String method, LatherValue val)
      throws LatherRemoteException, RemoteException;

}
