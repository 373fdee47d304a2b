package com.pelrazo.hq.license;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The license manager. It is made once, when the server starts; it grants nothing.
 */
public class LicenseManager {
    private static final Log _log = LogFactory.getLog(LicenseManager.class);

    private static LicenseManager _instance = null;

    private LicenseManager() {
        _log.info("License manager initialized");
    }

    public static synchronized LicenseManager instance() {
        if (_instance == null)
            _instance = new LicenseManager();
        return _instance;
    }
}
