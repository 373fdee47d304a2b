// Stand-in for the base server's control manager home.
package org.hyperic.hq.control.shared;

import javax.ejb.CreateException;

public interface ControlManagerLocalHome {
    ControlManagerLocal create() throws CreateException;
}
