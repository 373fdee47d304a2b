package com.pelrazo.hq.bizapp.shared;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

/**
 * Local home of the EELatherBoss session bean.
 */
public interface EELatherBossLocalHome extends EJBLocalHome {
    public EELatherBossLocal create() throws CreateException;
}
