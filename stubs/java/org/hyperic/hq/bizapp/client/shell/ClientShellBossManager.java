// Stand-in for the base server's shell access to its session beans (bosses).
package org.hyperic.hq.bizapp.client.shell;

import org.hyperic.hq.bizapp.server.session.AppdefBossEJBImpl;
import org.hyperic.hq.bizapp.server.session.AuthzBossEJBImpl;
import org.hyperic.hq.bizapp.server.session.MeasurementBossEJBImpl;
import org.hyperic.hq.bizapp.shared.AppdefBoss;
import org.hyperic.hq.bizapp.shared.AuthzBoss;
import org.hyperic.hq.bizapp.shared.MeasurementBoss;

/**
 * Each boss is created on first use and kept for the shell's life.
 */
public class ClientShellBossManager {
    private AppdefBoss appdefBoss;
    private AuthzBoss authzBoss;
    private MeasurementBoss measurementBoss;

    public ClientShellBossManager() {
    }

    public AppdefBoss getAppdefBoss() {
        if (appdefBoss == null) {
            appdefBoss = AppdefBossEJBImpl.getOne();
        }
        return appdefBoss;
    }

    public AuthzBoss getAuthzBoss() {
        if (authzBoss == null) {
            authzBoss = AuthzBossEJBImpl.getOne();
        }
        return authzBoss;
    }

    public MeasurementBoss getMeasurementBoss() {
        if (measurementBoss == null) {
            measurementBoss = MeasurementBossEJBImpl.getOne();
        }
        return measurementBoss;
    }
}
