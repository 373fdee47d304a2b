package com.pelrazo.hq.bizapp.shared;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

/**
 * Local home of the ReportBoss session bean.
 */
public interface ReportBossLocalHome extends EJBLocalHome {
    public ReportBossLocal create() throws CreateException;
}
