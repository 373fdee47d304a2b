// Stand-in for the base server's MBean helper: the JVM's platform MBean server.
package org.hyperic.hq.product.server;

import java.lang.management.ManagementFactory;

import javax.management.MBeanServer;

public class MBeanUtil {
    public static MBeanServer getMBeanServer() {
        return ManagementFactory.getPlatformMBeanServer();
    }
}
