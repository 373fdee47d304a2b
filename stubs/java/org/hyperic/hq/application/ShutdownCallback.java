// Stand-in for the base server's shutdown callback interface.
package org.hyperic.hq.application;

public interface ShutdownCallback {
    void shutdown();
}
