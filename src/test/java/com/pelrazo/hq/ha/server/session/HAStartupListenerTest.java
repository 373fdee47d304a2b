/*
 * Checks that the HA startup listener starts the services on the local node when hq-server.conf
 * lacks ha.partition, ha.node.address or both. Each of the three passes writes one config variant,
 * clears the MBeans the listener registers, registers a fresh Scheduler and runs hqStarted. It
 * then reads their attributes from the MBean server that MBeanUtil returns. The finally block
 * removes the config file so later tests start without it.
 */
package com.pelrazo.hq.ha.server.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.hyperic.hq.product.server.MBeanUtil;
import org.jboss.standin.Scheduler;
import org.jboss.standin.Server;
import org.junit.Test;

public class HAStartupListenerTest {
    /**
     * Index 3 is the Scheduler, which the test registers itself before each run instead of the
     * listener.
     */
    private static final String[] MADE = {
        "hyperic.jmx:type=Service,name=ProductConfig", "hyperic.jmx:type=Service,name=HAService",
        "hyperic.jmx:type=Service,name=EEHAService", "hyperic.jmx:type=Service,name=Scheduler"
    };

    private static Object get(String name, String attr) throws Exception {
        return MBeanUtil.getMBeanServer().getAttribute(new ObjectName(name), attr);
    }

    @Test
    public void withoutBothHAPropertiesServicesStartOnThisNode() throws Exception {
        Server.boot();
        MBeanServer server = MBeanUtil.getMBeanServer();
        File conf = new File(new File(System.getProperty("server.home")), "conf/hq-server.conf");
        conf.getParentFile().mkdirs();
        // Null means no config file at all. The other two entries each give just one of the two HA
        // properties.
        String[] props = {null, "ha.partition=p70000", "ha.node.address=127.0.0.1"};
        try {
            for (int i = 0; i < props.length; i++) {
                // Deleting first keeps the previous pass's property from leaking into this one.
                conf.delete();
                if (props[i] != null) {
                    FileWriter w = new FileWriter(conf);
                    w.write(props[i] + "\n");
                    w.close();
                }
                // the listener creates these by fixed names
                for (int j = 0; j < MADE.length; j++) {
                    // unregisterMBean throws for a name that is not registered. So all four must
                    // exist before every pass: after boot for the first pass, and from the
                    // previous hqStarted after that.
                    server.unregisterMBean(new ObjectName(MADE[j]));
                }
                server.registerMBean(new Scheduler(), new ObjectName(MADE[3]));

                new HAStartupListener().hqStarted();

                assertEquals(Boolean.TRUE, get(MADE[0], "Started"));
                assertEquals(Boolean.TRUE, get(MADE[3], "Started"));
                assertEquals(Boolean.TRUE, get(MADE[1], "Started"));
                assertTrue(server.isRegistered(new ObjectName(MADE[2])));
                // No ClusterPartition MBean and no singleton controller may appear, so HAService
                // runs directly on this node.
                assertTrue(server.queryNames(new ObjectName("hyperic.jmx:type=ClusterPartition,*"), null).isEmpty());
                assertFalse(server.isRegistered(
                    new ObjectName("hyperic.jmx:type=Service,name=HAService-HASingletonController")));
            }
        } finally {
            conf.delete();
        }
    }
}
