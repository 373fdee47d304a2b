package com.pelrazo.hq.bizapp.shared;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Remote home of the RtBoss session bean.
 */
public interface RtBossHome extends EJBHome {
    public RtBoss create() throws CreateException, RemoteException;
}
