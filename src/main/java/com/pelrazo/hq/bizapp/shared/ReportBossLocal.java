/*
 * Local twin of ReportBoss with the same three methods. runReport is the only one that declares a
 * checked exception, ReportingException.
 */
package com.pelrazo.hq.bizapp.shared;

import com.pelrazo.hq.reporting.server.session.Report;
import com.pelrazo.hq.reporting.server.session.ReportType;
import com.pelrazo.hq.reporting.server.session.ReportingException;

import java.util.List;
import java.util.Map;

import javax.ejb.EJBLocalObject;

public abstract interface ReportBossLocal
  extends EJBLocalObject
{
  public abstract Report getReport(String name);
  
  public abstract List getReports();
  
  public abstract String runReport(Report report, ReportType type, Map params)
    throws ReportingException;
}
