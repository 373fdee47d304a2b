// Stand-in for the base server's start-up listener interface.
package org.hyperic.hq.application;

public interface StartupListener {
    void hqStarted();
}
