/*
 * Startup hook that creates the LicenseManager singleton once the server reports it has started.
 */
package com.pelrazo.hq.common.server.session;

import com.pelrazo.hq.license.LicenseManager;

import org.hyperic.hq.application.StartupListener;

public class LicenseStartupListener
    implements StartupListener 
{
    public LicenseStartupListener() {
    }
 
    public void hqStarted() {
        // Will initialize it for us
        LicenseManager.instance();
    }
}
