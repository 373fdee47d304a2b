package com.pelrazo.hq.bizapp.shared;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Remote home of the ReportBoss session bean.
 */
public interface ReportBossHome extends EJBHome {
    public ReportBoss create() throws CreateException, RemoteException;
}
