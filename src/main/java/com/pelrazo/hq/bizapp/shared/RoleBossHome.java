package com.pelrazo.hq.bizapp.shared;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Remote home of the RoleBoss session bean.
 */
public interface RoleBossHome extends EJBHome {
    public RoleBoss create() throws CreateException, RemoteException;
}
