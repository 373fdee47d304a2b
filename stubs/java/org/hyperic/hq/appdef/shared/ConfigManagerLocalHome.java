// Stand-in for the base server's entity configuration manager home.
package org.hyperic.hq.appdef.shared;

import javax.ejb.CreateException;

public interface ConfigManagerLocalHome {
    ConfigManagerLocal create() throws CreateException;
}
