package com.pelrazo.hq.bizapp.shared;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

/**
 * Local home of the RtBoss session bean.
 */
public interface RtBossLocalHome extends EJBLocalHome {
    public RtBossLocal create() throws CreateException;
}
