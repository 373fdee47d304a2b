package com.pelrazo.hq.bizapp.shared;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

/**
 * Local home of the RoleBoss session bean.
 */
public interface RoleBossLocalHome extends EJBLocalHome {
    public RoleBossLocal create() throws CreateException;
}
