package com.pelrazo.hq.bizapp.shared;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

/**
 * Local home of the ProblemBoss session bean.
 */
public interface ProblemBossLocalHome extends EJBLocalHome {
    public ProblemBossLocal create() throws CreateException;
}
