// Stand-in for the base server's settings manager.
package org.hyperic.hq.common.shared;

import java.util.Properties;

public interface ServerConfigManagerLocal {
    Properties getConfig();
}
