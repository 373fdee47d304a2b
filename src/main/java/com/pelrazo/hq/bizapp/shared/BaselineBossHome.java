package com.pelrazo.hq.bizapp.shared;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Remote home of the BaselineBoss session bean.
 */
public interface BaselineBossHome extends EJBHome {
    public BaselineBoss create() throws CreateException, RemoteException;
}
