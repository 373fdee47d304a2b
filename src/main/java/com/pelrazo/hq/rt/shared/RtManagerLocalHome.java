package com.pelrazo.hq.rt.shared;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

/**
 * Local home of the RtManager session bean.
 */
public interface RtManagerLocalHome extends EJBLocalHome {
    public RtManagerLocal create() throws CreateException;
}
