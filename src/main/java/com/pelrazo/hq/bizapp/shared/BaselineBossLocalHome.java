package com.pelrazo.hq.bizapp.shared;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

/**
 * Local home of the BaselineBoss session bean.
 */
public interface BaselineBossLocalHome extends EJBLocalHome {
    public BaselineBossLocal create() throws CreateException;
}
