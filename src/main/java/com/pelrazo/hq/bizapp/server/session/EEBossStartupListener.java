package com.pelrazo.hq.bizapp.server.session;

import org.hyperic.hq.application.StartupListener;

/**
 * Starts the problem boss once HQ has started.
 */
public class EEBossStartupListener implements StartupListener {

    public void hqStarted() {
        // Runs once HQ reports that it has started.
        ProblemBossEJBImpl.getOne().startup();
    }
}
