package com.pelrazo.hq.bizapp.shared;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Remote home of the EELatherBoss session bean.
 */
public interface EELatherBossHome extends EJBHome {
    public EELatherBoss create() throws CreateException, RemoteException;
}
