package com.pelrazo.hq.ha.server.session;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.util.Properties;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.distribution.MulticastRMICacheManagerPeerProvider;
import net.sf.ehcache.distribution.RMIAsynchronousCacheReplicator;
import net.sf.ehcache.distribution.RMICacheManagerPeerListener;
import net.sf.ehcache.event.CacheEventListener;
import net.sf.ehcache.event.RegisteredEventListeners;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hyperic.hq.application.StartupListener;
import org.hyperic.hq.product.server.MBeanUtil;

/**
 * When HQ starting up in High Availability mode we perform the
 * following:
 * <UL>
 * <LI>We load properties representing HA
 * settings (i.e. partition name, multicast address, etc.)</LI>
 * <LI>We start cluster (partition) services and JBoss Cluster Singleton Services
 * We use JBoss Clustering to start/stop HAService - a service that should
 * only be running on 1 node within the cluster.</LI>
 * </UL>
 *
 * If HA settings are not found, the services are started directly on this node.
 */
public class HAStartupListener
    implements StartupListener {

    private Log _log = LogFactory.getLog( HAStartupListener.class );

    private static final File HQ_DIR = new File( System.getProperty("user.home"), ".hq");
    private static final File CONF_DIR = new File(System.getProperty("server.home"), "conf");
    /**
     * Order matters here. Properties.load overwrites existing keys, so a key in hq-server.conf
     * replaces the same key from build.properties.
     */
    private static final File[] PROPERTY_FILES = new File[] {
        new File(HQ_DIR, "build.properties"),
        new File(CONF_DIR, "hq-server.conf")
    };

    // Clustering properties are read from ~/.hq/build.properties and
    // conf/hq-server.conf, in that order

    // Name of the partition (cluster) to join
    private static final String HA_PARTITION = "ha.partition";

    // Node address
    private static final String HA_NODE_ADDRESS = "ha.node.address";

    // Multicast address
    private static final String HA_NODE_MCAST_ADDR = "ha.node.mcast_addr";

    // Multicast port
    private static final String HA_NODE_MCAST_PORT = "ha.node.mcast_port";
    
    // Cache replication port
    private static final String HA_NODE_CACHE_LISTENER_PORT = "ha.node.cacheListener.port";

    // Multicast port for auto discovery
    private static final String HA_NODE_CACHE_PROVIDER_PORT = "ha.node.cacheProvider.port";    

    /**
     * Used by JGroups (with DEFAULT_MCAST_PORT) and by the ehcache peer provider (with
     * DEFAULT_CACHE_PROVIDER_PORT) unless ha.node.mcast_addr is set. The two share the address and
     * differ only by port.
     */
    private static final String DEFAULT_MCAST_ADDR = "228.1.2.3";

    private static final String DEFAULT_MCAST_PORT = "45566";

    private static final String DEFAULT_CACHE_LISTENER_PORT = "45567";

    private static final String DEFAULT_CACHE_PROVIDER_PORT = "45568";

    // sets the time to live for multicast packets sent out on this socket
    private static final String DEFAULT_TTL = "64";

    // Socket Timeout
    private static final int DEFAULT_TIMEOUT = 5000;

    // Private variables to hold loaded property settings
    private String _partitionName;
    
    private String _nodeAddress;
    
    private String _mcastAddress;
    
    private String _mcastPort;
    
    private String _cacheListenerPort;
    
    private String _cacheProviderPort;

    /**
     * The only option recognized in ehcache_config.txt.
     */
    private static final String CACHE_NOREPLICATE = "noReplicate";

    /**
     * Name of the cache that gets a TriggerChangeListener.
     */
    private static final String REGISTERED_TRIGGERS = 
        "org.hyperic.hq.events.server.session.RegisteredTrigger";
    
    public HAStartupListener() {
    }

    /**
     * @see StartupListener#hqStarted()
     */
    public void hqStarted() {
        // Stays false if loading throws, so any configuration error falls back to single-node
        // startup.
        boolean enableHA = false;
        try {
            loadConfiguration();

            // HA is enabled only when both the node address and the partition name are set
            if ( _nodeAddress != null && _nodeAddress.length() != 0 && 
                 _partitionName != null && _partitionName.length() != 0 ) {
                enableHA = true;
            }
        } catch ( Exception e ) {
            _log.error("Unable to load properties, not configuring HA.", e);
        }
        // Reached whether or not the configuration loaded.
        MBeanServer server = MBeanUtil.getMBeanServer();
        // All steps share one try block. If a step throws, every later step is skipped and only
        // the error is logged; for example, a failure in startConfigService means the scheduler
        // never starts.
        try {
            // Startup the required services

            // Configuration service
            startConfigService(server);

            // Scheduler - always started, with or without HA
            startScheduler(server);

            // Order matters in this branch. The partition is started before the controllers that
            // are configured with its name, and both singleton MBeans are registered before the
            // controllers that target them start.
            if ( enableHA ) {
                _log.info("Enabling clustered services on partition " + 
                               _partitionName + " (Node address=" + _nodeAddress +
                               " multicast address=" + _mcastAddress + ":" + _mcastPort + ")");

                // Cluster Partition Services (jboss)
                startClusterService(server);

                // Create the HAService (singleton service)
                createHAService(server);

                // Start HAService Singleton Controller
                startHAServiceController(server);
                
                // This should only run on nodes running in a cluster
                startCacheSynchronizer();            

            } else {

                // Both singletons are started directly, since this mode has no controller to elect
                // a node.
                _log.info("Starting services");

                // fall to this point if the cluster node address is not configured.
                startHAService(server);

            }


        } catch ( Exception e ) {
            _log.error("Unable to start services", e);
        }
    }

    /**
     * Files that do not exist are skipped. With neither file present, node address and partition
     * stay null and HA stays off, while addresses and ports take their defaults.
     */
    private void loadConfiguration()
        throws Exception {

        // Merge properties from system configuration files

        Properties props = new Properties();

        for ( int i = 0; i<PROPERTY_FILES.length; i++ ) {
            if ( PROPERTY_FILES[i].exists() ) {
                _log.info("Loading properties from: " + PROPERTY_FILES[i].getAbsolutePath());
                // An IOException here aborts the whole load, and hqStarted then starts without HA.
                FileInputStream in = new FileInputStream(PROPERTY_FILES[i]);
                try {
                    props.load(in);
                } finally {
                    in.close();
                }
            }
        }

        // Load properties into local variables
        _partitionName = props.getProperty(HA_PARTITION);
        // This key has no default; if it or ha.partition is absent or empty, HA is disabled.
        _nodeAddress = props.getProperty(HA_NODE_ADDRESS);
        _mcastAddress = props.getProperty(HA_NODE_MCAST_ADDR, DEFAULT_MCAST_ADDR);
        _mcastPort = props.getProperty(HA_NODE_MCAST_PORT, DEFAULT_MCAST_PORT);
        _cacheListenerPort = props.getProperty(HA_NODE_CACHE_LISTENER_PORT, DEFAULT_CACHE_LISTENER_PORT);
        _cacheProviderPort = props.getProperty(HA_NODE_CACHE_PROVIDER_PORT, DEFAULT_CACHE_PROVIDER_PORT);

    }

    /**
     * The ObjectName includes the partition name; registering the same name twice makes
     * createMBean throw InstanceAlreadyExistsException.
     */
    private void startClusterService(MBeanServer server)
        throws Exception {

        // Start ClusterPartition
        ObjectName o = new ObjectName( "hyperic.jmx:type=ClusterPartition,name=" + _partitionName );
        server.createMBean("org.jboss.ha.framework.server.ClusterPartition", o );
        // The signature strings are parameter class names. The MBean server uses them to pick the
        // operation, so each must match the setter's declared type exactly.
        server.invoke( o, "setPartitionName", new String[] { _partitionName }, new String[] {String.class.getName()} );

        // Throws UnknownHostException if the address cannot be resolved, which leaves the
        // partition MBean registered but not started.
        InetAddress addr = InetAddress.getByName(_nodeAddress);
        server.invoke(o, "setNodeAddress", new InetAddress[] { addr }, new String[] { InetAddress.class.getName() });

        String jgProps = getJGroupsProps();
        server.invoke(o, "setPartitionProperties", new String[] { jgProps }, new String[] {String.class.getName()} );

        // Every setting is applied before start, so the partition starts with these values.
        server.invoke( o, "start", new Object[]{}, new String[]{} );
    }

    /**
     * Registers one controller per singleton (HAService and EEHAService). Each controller decides
     * on which node its target's startSingleton runs.
     */
    private void startHAServiceController(MBeanServer server)
        throws Exception {

        // Start HA Services HASingletonController

        // Specify the jboss singleton controller on this node, and specify
        // it will control the singleton service on every member within the group
        // NOTE : The singleton service can be active on one node only (i.e. the coordinator)
        // at any given point of time within a group - which is invoked by HASingletonController.

        ObjectName o = new ObjectName( "hyperic.jmx:type=Service,name=HAService-HASingletonController");
        ObjectName singleton = new ObjectName( "hyperic.jmx:type=Service,name=HAService");
        server.createMBean("org.jboss.ha.singleton.HASingletonController", o );
        server.invoke( o, "setPartitionName", new String[] { _partitionName }, new String[] {String.class.getName()} );
        // The target must already be registered; hqStarted calls createHAService before this
        // method.
        server.invoke( o, "setTargetName", new ObjectName[] { singleton }, new String[] {ObjectName.class.getName()} );
        server.invoke( o, "setTargetStartMethod", new String[] { "startSingleton" }, new String[] {String.class.getName()} );
        server.invoke( o, "setTargetStopMethod", new String[] { "stopSingleton" }, new String[] {String.class.getName()} );
        // Passed as the String argument of stopSingleton when this node gives up the singleton
        // role.
        server.invoke( o, "setTargetStopMethodArgument", new String[] { "true"}, new String[] {String.class.getName()} );
        server.invoke( o, "start", new Object[]{}, new String[]{} );

        o = new ObjectName( "hyperic.jmx:type=Service,name=EEHAService-HASingletonController");
        singleton = new ObjectName( "hyperic.jmx:type=Service,name=EEHAService");
        server.createMBean("org.jboss.ha.singleton.HASingletonController", o );
        server.invoke( o, "setPartitionName", new String[] { _partitionName }, new String[] {String.class.getName()} );
        server.invoke( o, "setTargetName", new ObjectName[] { singleton }, new String[] {ObjectName.class.getName()} );
        server.invoke( o, "setTargetStartMethod", new String[] { "startSingleton" }, new String[] {String.class.getName()} );
        server.invoke( o, "setTargetStopMethod", new String[] { "stopSingleton" }, new String[] {String.class.getName()} );
        server.invoke( o, "setTargetStopMethodArgument", new String[] { "true"}, new String[] {String.class.getName()} );
        server.invoke( o, "start", new Object[]{}, new String[]{} );

    }

    /**
     * Only registers the two MBeans; startSingleton is left to the controllers.
     */
    private void createHAService(MBeanServer server)
        throws Exception {
        // Register the singleton service
        ObjectName o = new ObjectName( "hyperic.jmx:type=Service,name=HAService" );
        server.createMBean("org.hyperic.hq.ha.server.mbean.HAService", o );
        // Register EE services
        o = new ObjectName( "hyperic.jmx:type=Service,name=EEHAService" );
        // The two MBeans come from classes both named HAService but in different packages;
        // EEHAService is the one in this module.
        server.createMBean("com.pelrazo.hq.ha.server.mbean.HAService", o );
    }

    private void startHAService(MBeanServer server)
        throws Exception {
        // Start the singleton service
        ObjectName o = new ObjectName( "hyperic.jmx:type=Service,name=HAService" );
        server.createMBean("org.hyperic.hq.ha.server.mbean.HAService", o );
        // Called at once because no controller exists in this mode.
        server.invoke( o, "startSingleton", new Object[]{}, new String[]{} );
        // Start EE services
        o = new ObjectName( "hyperic.jmx:type=Service,name=EEHAService" );
        server.createMBean("com.pelrazo.hq.ha.server.mbean.HAService", o );
        server.invoke( o, "startSingleton", new Object[]{}, new String[]{} );
    }

    private void startScheduler(MBeanServer server)
        throws Exception {
        // Start the scheduler
        ObjectName o = new ObjectName( "hyperic.jmx:type=Service,name=Scheduler" );
        // Only invokes; the Scheduler MBean must already be registered, otherwise the MBean server
        // throws InstanceNotFoundException.
        server.invoke( o, "startScheduler", new Object[] {}, new String[]{} );
    }

    private void startConfigService(MBeanServer server)
        throws Exception {
        // Start the product config service
        ObjectName o = new ObjectName( "hyperic.jmx:type=Service,name=ProductConfig" );
        // Created here, so a second call fails because the name is already registered.
        server.createMBean("com.pelrazo.hq.common.server.mbean.ProductConfigService", o );
        server.invoke( o, "start", new Object[]{}, new String[]{} );
    }

    private String getJGroupsProps() {
        // Set JGroups properties
        // NOTE - make sure all members in this partition share
        // the same settings, otherwise you may not be able
        // to establish a point-to-point connection between
        // cluster members
        StringBuffer buf = new StringBuffer();
        // Protocols are separated by ':' and their parameters by ';' inside the parentheses. The
        // stack is listed from the bottom (UDP) upward.
        buf.append("UDP(mcast_addr=").append(_mcastAddress).append(";")
            .append("mcast_port=").append(_mcastPort).append(";")
            .append("bind_addr=").append(_nodeAddress).append(";")
            .append("ip_ttl=").append(DEFAULT_TTL).append(";")
            .append("mcast_send_buf_size=150000;")
            .append("mcast_recv_buf_size=80000):")
            // Detect other members
                .append("PING(timeout=2000;")
            .append("num_initial_members=3):")
            .append("MERGE2(min_interval=5000;")
            .append("max_interval=10000):")
            // Detect failed members
            .append("FD:")
            .append("VERIFY_SUSPECT(timeout=1500):")
            .append("pbcast.NAKACK(gc_lag=50;")
            .append("retransmit_timeout=300,600,1200,2400,4800;")
            .append("max_xmit_size=8192):")
            .append("UNICAST(timeout=600,1200,2400):")
            .append("pbcast.STABLE(desired_avg_gossip=20000):")
            .append("FRAG(down_thread=false;")
            .append("up_thread=false;")
            .append("frag_size=8192):")
            // Coordinator election
            .append("pbcast.GMS(join_timeout=5000;")
            .append("join_retry_timeout=2000;")
            .append("shun=false;")
            .append("print_local_addr=true):")
            .append("pbcast.STATE_TRANSFER");

        return buf.toString();
    }

    /**
     * The resource is looked up through the context class loader of the thread that calls
     * hqStarted.
     */
    private Properties getCacheProperties()
        throws Exception {
        Properties cacheProperties = new Properties();
        ClassLoader loader = Thread.currentThread()
            .getContextClassLoader();

        InputStream is = loader.getResourceAsStream("META-INF/ehcache_config.txt");
        try {
            cacheProperties.load(is);
        } finally {
            is.close();
        }

        return cacheProperties;
    }

    private void startCacheSynchronizer()
        throws Exception {

        Properties cacheProps = getCacheProperties();

        // Covers only the caches that exist when this runs; caches created later get no replicator
        // or listener from here.
        CacheManager cacheManager = CacheManager.getInstance();
        String[] caches = cacheManager.getCacheNames();

        for ( int i = 0; i<caches.length; i++ ) {
            Cache cache = cacheManager.getCache(caches[i]);

            RegisteredEventListeners eventListener = cache.getCacheEventNotificationService();

            // Keyed by cache name. No entry means the cache is replicated and "noReplicate" means
            // it is skipped. Any other value is logged as an error and the cache is also left
            // unreplicated.
            String config = cacheProps.getProperty(cache.getName());

            if ( config != null ) {
                if ( config.equals(CACHE_NOREPLICATE) ) {
                    _log.debug("Skipping cache replication for " + cache.getName());
                } else {
                    _log.error("Unknown cache option " + config + " for " + cache.getName());
                }
            } else {
                // Replicate updates and removals to other nodes as invalidations, asynchronously every 5000 ms
                CacheEventListener invalidationReplicator = new RMIAsynchronousCacheReplicator(false, true, false, true, 5000);
                // New entries are never sent to peers; only updates and removals are.
                eventListener.registerListener(invalidationReplicator);
            }

            // Checked independently of the replication option, so the trigger cache gets its
            // listener even when marked noReplicate.
            if ( cache.getName().equals(REGISTERED_TRIGGERS) ) {
                _log.info("Adding TriggerChangeListener to " + cache.getName());
                eventListener.registerListener(new TriggerChangeListener());
            }
        }

        // Specify the host to which Listener is bound (our local address)
        RMICacheManagerPeerListener peerListener = new RMICacheManagerPeerListener(_nodeAddress, new Integer(_cacheListenerPort), cacheManager, new Integer(DEFAULT_TIMEOUT));
        // The listener and the provider are both attached to the manager before either one is
        // initialized.
        setManagerField(cacheManager, "cacheManagerPeerListener", peerListener);

        // Initialize the provider
        InetAddress address = InetAddress.getByName(_mcastAddress);
        // new Integer throws NumberFormatException for a non-numeric port. By then the replicators
        // are already registered but no peer provider is set.
        MulticastRMICacheManagerPeerProvider peerProvider = new MulticastRMICacheManagerPeerProvider(cacheManager, address, new Integer(_cacheProviderPort), new Integer(DEFAULT_TTL));
        setManagerField(cacheManager, "cacheManagerPeerProvider", peerProvider);

        peerListener.init();
        peerProvider.init();

        _log.info(peerListener.getBoundCachePeers().size() + " cache peers found in RMI listener.");
    }

    /**
     * ehcache has no setters for the manager's peer listener and provider, so the fields are set.
     */
    private static void setManagerField(CacheManager cacheManager, String name, Object value)
        throws Exception {
        java.lang.reflect.Field f = CacheManager.class.getDeclaredField(name);
        f.setAccessible(true);
        f.set(cacheManager, value);
    }

}
