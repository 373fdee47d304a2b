// Stand-in for the application server: boots the data source, Hibernate, the bean descriptor and the start-up listeners in one JVM.
package org.jboss.standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.loading.MLet;
import javax.sql.DataSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.h2.jdbcx.JdbcDataSource;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;
import org.hibernate.cfg.Configuration;
import org.hyperic.hq.application.HQApp;
import org.hyperic.hq.product.server.MBeanUtil;

public class Server {
    private static final Log log = LogFactory.getLog(Server.class);
    public static final String DESCRIPTOR = "META-INF/hq-ee-beans.txt";

    private static boolean booted;
    private static JdbcDataSource dataSource;
    private static SessionFactory sessionFactory;
    private static final Map names = new HashMap();
    private static final List descriptor = new ArrayList();
    private static final ThreadLocal current = new ThreadLocal();

    /** A running transaction: its session, rollback flag and work to do after commit. */
    static class Tx {
        Session session;
        Transaction tx;
        boolean rollbackOnly;
        List afterCommit = new ArrayList();
    }

    public static String setting(String name, String def) {
        return System.getProperty(name, def);
    }

    public static synchronized void boot() {
        if (booted) {
            return;
        }
        booted = true;
        try {
            String dir = setting("hq.data.dir", "data");
            dataSource = new JdbcDataSource();
            dataSource.setURL(setting("hq.db.url", "jdbc:h2:file:" + new File(dir, "hq").getAbsolutePath()));
            dataSource.setUser("sa");
            names.put("java:/HypericDS", dataSource);

            Configuration cfg = new Configuration();
            cfg.setProperty("hibernate.dialect", "org.hibernate.dialect.H2Dialect");
            cfg.setProperty("hibernate.connection.provider_class", DataSourceProvider.class.getName());
            cfg.setProperty("hibernate.hbm2ddl.auto", "update");
            cfg.setProperty("hibernate.bytecode.use_reflection_optimizer", "false");
            List entities = EntityScanner.find(new String[] {"org/hyperic", "com/pelrazo"});
            for (int i = 0; i < entities.size(); i++) {
                cfg.addAnnotatedClass((Class) entities.get(i));
            }
            sessionFactory = cfg.buildSessionFactory();
            loadData();
            readDescriptor();
            bindBeans();
            registerMBeans();
            List triggers = descriptorEntries("trigger");
            for (int i = 0; i < triggers.size(); i++) {
                Class.forName(((String[]) triggers.get(i))[1]);
            }
        } catch (Exception e) {
            throw new RuntimeException("Server boot failed: " + e, e);
        }
        HQApp.getInstance().startListeners(descriptorEntries("listener"));
    }

    static DataSource dataSourceForHibernate() {
        return dataSource;
    }

    public static DataSource getDataSource() {
        boot();
        return dataSource;
    }

    public static Object lookup(String name) {
        boot();
        return names.get(name);
    }

    public static void bind(String name, Object o) {
        names.put(name, o);
    }

    /** The lines of the descriptor of one kind, each split in words. */
    public static List descriptorEntries(String kind) {
        boot();
        List res = new ArrayList();
        for (int i = 0; i < descriptor.size(); i++) {
            String[] w = (String[]) descriptor.get(i);
            if (w[0].equals(kind)) {
                res.add(w);
            }
        }
        return res;
    }

    public static Session getSession() {
        Tx t = (Tx) current.get();
        if (t == null) {
            throw new IllegalStateException("No transaction is running");
        }
        return t.session;
    }

    public static void setRollbackOnly() {
        Tx t = (Tx) current.get();
        if (t != null) {
            t.rollbackOnly = true;
        }
    }

    public static boolean getRollbackOnly() {
        Tx t = (Tx) current.get();
        return t != null && t.rollbackOnly;
    }

    /** Runs r once the running transaction commits, or now when none runs. */
    public static void afterCommit(Runnable r) {
        Tx t = (Tx) current.get();
        if (t == null) {
            r.run();
        } else {
            t.afterCommit.add(r);
        }
    }

    public static Object inTransaction(Callable c) throws Exception {
        boot();
        if (current.get() != null) {
            return c.call();
        }
        Tx t = new Tx();
        // The transaction is a local Hibernate transaction on one session per outermost call, not
        // a JTA transaction, so only work done through this session factory takes part in it.
        t.session = sessionFactory.openSession();
        t.tx = t.session.beginTransaction();
        current.set(t);
        Object res;
        try {
            res = c.call();
            if (t.rollbackOnly) {
                t.tx.rollback();
            } else {
                t.session.flush();
                t.tx.commit();
            }
        } catch (Exception e) {
            rollback(t);
            throw e;
        } catch (Error e) {
            rollback(t);
            throw e;
        } finally {
            current.set(null);
            t.session.close();
        }
        if (!t.rollbackOnly) {
            for (int i = 0; i < t.afterCommit.size(); i++) {
                ((Runnable) t.afterCommit.get(i)).run();
            }
        }
        return res;
    }

    private static void rollback(Tx t) {
        try {
            t.tx.rollback();
        } catch (Exception e) {
            log.warn("Rollback failed", e);
        }
    }

    /** Runs the SQL file named by hq.data.file, once per database. */
    private static void loadData() throws Exception {
        String file = setting("hq.data.file", null);
        if (file == null) {
            return;
        }
        Connection conn = dataSource.getConnection();
        try {
            if (conn.getMetaData().getTables(null, null, "STANDIN_DATA_LOADED", null).next()) {
                return;
            }
            Reader r = new InputStreamReader(new java.io.FileInputStream(file), "UTF-8");
            try {
                org.h2.tools.RunScript.execute(conn, r);
            } finally {
                r.close();
            }
            conn.createStatement().execute("CREATE TABLE STANDIN_DATA_LOADED (id INT)");
        } finally {
            conn.close();
        }
    }

    private static void readDescriptor() throws Exception {
        InputStream in = Server.class.getClassLoader().getResourceAsStream(DESCRIPTOR);
        BufferedReader r = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        String line;
        while ((line = r.readLine()) != null) {
            line = line.trim();
            if (line.length() > 0 && !line.startsWith("#")) {
                descriptor.add(line.split("\\s+"));
            }
        }
        r.close();
    }

    /** session &lt;bean class&gt; &lt;remote name&gt; &lt;remote home&gt; &lt;local name&gt; &lt;local home&gt; */
    private static void bindBeans() throws Exception {
        for (int i = 0; i < descriptor.size(); i++) {
            String[] w = (String[]) descriptor.get(i);
            if (!w[0].equals("session")) {
                continue;
            }
            for (int j = 2; j + 1 < w.length; j += 2) {
                if (!w[j].equals("-")) {
                    names.put(w[j], BeanProxy.home(Class.forName(w[j + 1]), w[1]));
                }
            }
        }
    }

    /** mbean &lt;object name&gt; &lt;class&gt; */
    private static void registerMBeans() throws Exception {
        MBeanServer server = MBeanUtil.getMBeanServer();
        // MBeans created by class name are loaded through this loader, as the deployment's classes.
        ObjectName loader = new ObjectName("hyperic.jmx:type=Loader");
        if (!server.isRegistered(loader)) {
            server.registerMBean(new MLet(new URL[0], Server.class.getClassLoader()), loader);
        }
        ObjectName sched = new ObjectName("hyperic.jmx:type=Service,name=Scheduler");
        if (!server.isRegistered(sched)) {
            server.registerMBean(new Scheduler(), sched);
        }
        List mbeans = descriptorEntries("mbean");
        for (int i = 0; i < mbeans.size(); i++) {
            String[] w = (String[]) mbeans.get(i);
            ObjectName o = new ObjectName(w[1]);
            if (!server.isRegistered(o)) {
                // These MBeans are only constructed and registered: no attributes are set, and no
                // create or start lifecycle call is made, unlike services that the application
                // server deploys.
                server.createMBean(w[2], o);
            }
        }
    }
}
