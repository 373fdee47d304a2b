package com.pelrazo.hq.bizapp.shared;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Remote home of the ProblemBoss session bean.
 */
public interface ProblemBossHome extends EJBHome {
    public ProblemBoss create() throws CreateException, RemoteException;
}
