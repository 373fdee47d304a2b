/*
 * Remote view of reporting. It fetches a Report by name, lists reports, and runs a Report for a
 * ReportType with a Map of parameters, returning a String; every call may throw RemoteException.
 */
package com.pelrazo.hq.bizapp.shared;

import com.pelrazo.hq.reporting.server.session.Report;
import com.pelrazo.hq.reporting.server.session.ReportType;
import com.pelrazo.hq.reporting.server.session.ReportingException;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

import javax.ejb.EJBObject;

public abstract interface ReportBoss
  extends EJBObject
{
  public abstract Report getReport(String name)
    throws RemoteException;
  
  public abstract List getReports()
    throws RemoteException;
  
  public abstract String runReport(Report report, ReportType type, Map params)
    throws ReportingException, RemoteException;
}
