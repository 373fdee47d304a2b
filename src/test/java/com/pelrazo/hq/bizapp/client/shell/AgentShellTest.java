/*
 * Runs the shell's agent commands end to end. setUp starts an SSH server that runs commands
 * through /bin/sh and an HTTP server that serves LATEST and the bundle; it publishes the SSH port
 * as a system property, boots the Server and inserts agent, platform, server and config rows. Each
 * test drives ClientShell through ShellRun with scripted prompt answers. It then checks the
 * printed text, the marker files that the logging hq-agent.sh appends to, and the shell's
 * properties file. clearProperties runs before every test, and the store helpers write
 * Base64-encoded ConfigResponse entries into that same file, so a test can begin with installer
 * config or credentials already present.
 */
package com.pelrazo.hq.bizapp.client.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;
import java.sql.Connection;
import java.sql.Statement;
import java.util.Properties;

import org.apache.sshd.scp.server.ScpCommandFactory;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.server.shell.ProcessShellFactory;
import org.hyperic.util.config.ConfigResponse;
import org.hyperic.util.encoding.Base64;
import org.jboss.standin.Server;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.pelrazo.hq.ShellRun;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * The agent commands from the shell prompt, against an SSH server and a download server started
 * here on 127.0.0.1. Platforms 40001 (Linux, agent 2.6.1-EE), 40002 (Linux, agent 2.7.1-EE) and
 * 40003 (Win32); the download server offers 2.7.1-EE, whose hq-agent.sh logs its argument to
 * "marker" beside it.
 */
public class AgentShellTest {
    /**
     * The name must equal what bundle() builds for version 2.7.1-EE, because the HTTP handler
     * matches request paths against it and the tests look for it in the storage directory.
     */
    private static final String BUNDLE = "hyperic-hq-agent-2.7.1-EE-amd64-linux.tgz";
    private static final String HOST = "127.0.0.1";
    /**
     * Tests that use run instead of asAdmin place these lines after the first command that needs a
     * login, since "set version" is accepted before logging in.
     */
    private static final String LOGIN = "hqadmin\nhqadmin\n";

    private static SshServer sshd;
    private static HttpServer http;
    /**
     * work is the temporary root removed in tearDown; bundle is the served 2.7.1-EE tarball;
     * oldAgent is the install path that both EAM_SERVER rows point at.
     */
    private static File work, bundle, oldAgent;
    private static String httpUrl;

    @BeforeClass
    public static void setUp() throws Exception {
        work = Files.createTempDirectory("agent-test").toFile();
        oldAgent = new File(work, "old/agent-2.6");
        writeScript(oldAgent);
        bundle = bundle(work, "2.7.1-EE");

        sshd = SshServer.setUpDefaultServer();
        sshd.setHost(HOST);
        // Port 0 lets the system pick a free port; the real one is read only after start.
        sshd.setPort(0);
        sshd.setKeyPairProvider(new SimpleGeneratorHostKeyProvider(new File(work, "hostkey").toPath()));
        // Only hq/secret is accepted, so tests that store "wrong" see the login refused.
        sshd.setPasswordAuthenticator((user, pass, session) ->
                                      "hq".equals(user) && "secret".equals(pass));
        // commands run through /bin/sh as a login shell would run them (127 for a missing one)
        sshd.setCommandFactory(new ScpCommandFactory.Builder().withDelegate((channel, cmd) ->
            new ProcessShellFactory(cmd, "/bin/sh", "-c", cmd).createShell(channel)).build());
        sshd.start();
        // The port is known only after start, so it is published as hq.ssh.port after start
        // returns.
        System.setProperty("hq.ssh.port", String.valueOf(sshd.getPort()));

        // Port 0 picks a free port, and a backlog of 0 leaves the queue length to the system
        // default.
        http = HttpServer.create(new InetSocketAddress(HOST, 0), 0);
        http.createContext("/hq/", new HttpHandler() {
            public void handle(HttpExchange ex) throws java.io.IOException {
                String path = ex.getRequestURI().getPath();
                // The suffix check accepts the bundle under any prefix, so /hq/cut/ serves the
                // same bytes; any other path gets a null body and a 404.
                byte[] body = path.endsWith("/LATEST") ? "2.7.1-EE\n".getBytes()
                    : path.endsWith("/" + BUNDLE) ? Files.readAllBytes(bundle.toPath()) : null;
                ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
                // A length of -1 sends no body; otherwise the header promises body.length bytes.
                ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
                // under /hq/cut/ the bundle breaks off halfway
                if (body != null) ex.getResponseBody().write(body, 0,
                    path.equals("/hq/cut/" + BUNDLE) ? body.length / 2 : body.length);
                ex.close();
            }
        });
        http.start();
        // The URL ends in "/hq/"; the configure test strips the slash to see it come back.
        httpUrl = "http://" + HOST + ":" + http.getAddress().getPort() + "/hq/";

        Server.boot();
        // The rows are inserted through the data source of the Server booted just before.
        Connection c = Server.getDataSource().getConnection();
        try {
            Statement st = c.createStatement();
            // Agent 40002 already reports 2.7.1-EE, the version the download server offers, so an
            // install on platform 40002 is expected to skip the upgrade.
            st.execute("INSERT INTO EAM_AGENT (id, address, port, version) VALUES " +
                       "(40001, '127.0.0.1', 2144, '2.6.1-EE'), (40002, '127.0.0.1', 2146, '2.7.1-EE')");
            // Platform 40003 is Win32 but shares agent 40001; installRefusals uses it to reach the
            // unsupported-platform error.
            st.execute("INSERT INTO EAM_PLATFORM (id, name, fqdn, address, platform_type, agent_id, mtime) VALUES " +
                       "(40001, 'agent-lnx', 'agent-lnx.test', '127.0.0.1', 'Linux', 40001, 1197900000000), " +
                       "(40002, 'agent-cur', 'agent-cur.test', '127.0.0.1', 'Linux', 40002, 1197900000000), " +
                       "(40003, 'agent-win', 'agent-win.test', '127.0.0.1', 'Win32', 40001, 1197900000000)");
            st.execute("INSERT INTO EAM_SERVER_TYPE (id, name) VALUES (40001, 'HQ Agent 2.6')");
            // Both servers point at oldAgent, so a command on either platform runs the same script
            // and writes to the same marker.
            st.execute("INSERT INTO EAM_SERVER (id, name, platform_id, server_type_id, install_path) VALUES " +
                       "(40001, 'lnx agent', 40001, 40001, '" + oldAgent + "'), " +
                       "(40002, 'cur agent', 40002, 40001, '" + oldAgent + "')");
            // Only platform 40001 gets an arch property, stored as "amd64".
            st.execute("INSERT INTO EAM_CONFIG_RESPONSE (id, appdef_type, appdef_id, config_type, prop_key, prop_value) " +
                       "VALUES (40001, 1, 40001, 'cprop', 'arch', 'amd64')");
        } finally {
            c.close();
        }
    }

    @AfterClass
    public static void tearDown() throws Exception {
        // close(true) stops at once, and the wait is capped at 5000 ms.
        if (sshd != null) sshd.close(true).await(5000);
        if (http != null) http.stop(0);
        // The tree is not empty, so rm -rf is used and awaited rather than File.delete.
        new ProcessBuilder("rm", "-rf", work.getPath()).start().waitFor();
    }

    /** Each test starts with no installer config, agent config or credentials for the host. */
    @Before
    public void clearProperties() throws Exception {
        // Only these four keys are removed; every other entry in the file is written back
        // unchanged.
        Properties p = props();
        p.remove("config");
        p.remove("version");
        p.remove("agent." + HOST);
        p.remove("credentials." + HOST);
        OutputStream os = new FileOutputStream(propsFile());
        p.store(os, null);
        os.close();
        // Scripts append to the marker, so deleting it makes each test's marker hold only its own
        // runs.
        new File(oldAgent, "marker").delete();
    }

    @Test(timeout = 60000)
    public void listShowsOneRowPerPlatform() throws Exception {
        // asAdmin inserts the admin login after the first line, which here is "agent list".
        String out = ShellRun.asAdmin("agent list\nquit\n");
        assertTrue(out, out.contains("[ Agents listing ]"));
        assertTrue(out, out.matches("(?s).*Id +Fqdn +Address +Last Modified +Version\n.*"));
        // The Last Modified column is matched as three tokens without spaces, so the date format
        // itself is not pinned down.
        assertTrue(out, out.matches("(?s).*\n40001 +agent-lnx.test +127.0.0.1 +\\S+ \\S+ \\S+ +2.6.1-EE\n.*"));

        // Once installer config exists, the header also shows the version read from LATEST on the
        // HTTP server.
        storeInstallerConfig(new File(work, "storage"));
        out = ShellRun.asAdmin("agent list\nquit\n");
        assertTrue(out, out.contains("[ Agents listing (latest is 2.7.1-EE) ]"));
    }

    @Test(timeout = 60000)
    public void pingAndStopRunTheAgentScript() throws Exception {
        // After the login come the remote user and password hq/secret, then an empty line taking
        // the next prompt's default; the output then reports that the credentials were saved.
        String out = ShellRun.asAdmin("agent ping -platform agent-lnx\nhq\nsecret\n\nquit\n");
        assertTrue(out, out.contains("Running agent ping command on: 127.0.0.1"));
        assertTrue(out, out.contains("agent ping done"));
        assertTrue(out, out.contains("Successfully saved credentials for 127.0.0.1"));
        // After credentials are saved, the properties file is readable and writable by its owner
        // only.
        assertEquals("rw-------", PosixFilePermissions.toString(Files.getPosixFilePermissions(propsFile().toPath())));

        // the saved credentials are used without asking
        out = ShellRun.asAdmin("agent stop -platform 40001\nquit\n");
        assertFalse(out, out.contains("Username on remote host"));
        assertTrue(out, out.contains("agent stop done"));
        // The script appends, so the two runs leave "ping" and then "stop", in order.
        assertEquals("ping\nstop\n", read(new File(oldAgent, "marker")));
    }

    @Test(timeout = 60000)
    public void refusedLoginDropsCredentialsAndUnknownPlatform() throws Exception {
        // The SSH server refuses this password. The first command fails to connect and the saved
        // credentials are dropped, and the second names a platform that does not exist.
        storeCredentials("hq", "wrong");
        String out = ShellRun.asAdmin("agent start -platform 40001\n" +
                                      "agent ping -platform nosuch\nquit\n");
        assertTrue(out, out.contains("Error: Remote error: Error connecting to host"));
        assertNull(props().getProperty("credentials." + HOST));
        assertTrue(out, out.contains("Error: Platform nosuch not found"));
        // No marker means neither command ran the agent script.
        assertFalse(new File(oldAgent, "marker").exists());
    }

    @Test(timeout = 60000)
    public void configureStoresPrintsAndResets() throws Exception {
        File storage = new File(work, "configured");
        String url = httpUrl.substring(0, httpUrl.length() - 1);
        // The answers are the storage directory, the URL and an empty line that keeps a default;
        // the printed config then shows symlinks as true.
        String out = ShellRun.asAdmin("agent install configure\n" + storage + "\n" + url + "\n\n" +
                                      "agent install configure -print\n" +
                                      "agent install configure -reset\nquit\n");
        assertTrue(out, out.contains("HTTP host and path to HQ agent bundles [https://dl.vendor.example/"));
        assertTrue(out, out.contains("Created download directory: " + storage));
        assertTrue(storage.isDirectory());
        assertTrue(out, out.contains("HTTP download URL: " + httpUrl + "\n"));
        assertTrue(out, out.contains("Latest available version: 2.7.1-EE"));
        assertTrue(out, out.contains("Create symlinks: true"));
        assertTrue(out, out.contains("Agent installer configuration reset"));
        assertNull(props().getProperty("config"));
    }

    @Test(timeout = 60000)
    public void installOnNewHostDownloadsTheBundle() throws Exception {
        File storage = new File(work, "dl");
        storeInstallerConfig(storage);
        storeCredentials("hq", "secret");
        File dir = new File(work, "new");
        String out = ShellRun.run("set version 2.7\nagent install 127.0.0.1\n" + LOGIN +
                                      "\namd64-linux\n" + dir + "\n10.0.0.9\n\n\n\n\npw\n\n" +
                                      "agent install configure -platform 40001 -print\n" +
                                      "agent install configure -platform 40001 -reset\nquit\n");
        assertTrue(out, out.contains("Downloading version 2.7.1-EE from " + httpUrl));
        // The progress bar is 40 '=' wide when it reaches 100%.
        assertTrue(out, out.contains(BUNDLE + " [========================================] 100%"));
        assertTrue(new File(storage, BUNDLE).isFile());
        File agent = new File(dir, "hyperic-hq-agent-2.7.1-EE");
        assertEquals("start\n", read(new File(agent, "marker")));
        Properties deployer = new Properties();
        deployer.load(new FileInputStream(new File(agent, "deployer.properties")));
        assertEquals("10.0.0.9", deployer.getProperty("agent.setup.camIP"));
        // 2144 comes from one of the blank answers, not from the input.
        assertEquals("2144", deployer.getProperty("agent.listenPort"));
        // The stored config has symlink true, so an "agent" link is expected in the install
        // directory, and the tarball must not be left there.
        assertTrue(out, Files.isSymbolicLink(new File(dir, "agent").toPath()));
        assertFalse(new File(dir, BUNDLE).exists());
        assertTrue(out, out.contains("Installpath: " + dir));
        assertTrue(out, out.contains("Agent installer configuration reset for 127.0.0.1"));
        // The per-platform reset removes the agent.<host> entry from the properties file.
        assertNull(props().getProperty("agent." + HOST));
    }

    @Test(timeout = 60000)
    public void installAsksHostAndUsesStoredBundle() throws Exception {
        File storage = new File(work, "local");
        storage.mkdirs();
        Files.copy(bundle.toPath(), new File(storage, BUNDLE).toPath());
        // Nothing listens on port 1, so the update check fails and the bundle copied into storage
        // is used instead.
        storeInstallerConfig(storage, "http://127.0.0.1:1/none/");
        storeCredentials("hq", "secret");
        File dir = new File(work, "asked");
        String out = ShellRun.run("set version 2.7\nagent install\n" + LOGIN +
                                      "127.0.0.1\namd64-linux\n" + dir + "\n10.0.0.9\n\n\n\n\npw\n\nquit\n");
        assertTrue(out, out.contains("Unable to check for agent updates, using local package"));
        assertEquals("start\n", read(new File(dir, "hyperic-hq-agent-2.7.1-EE/marker")));
    }

    @Test(timeout = 60000)
    public void installTakesTheNewestStoredBundle() throws Exception {
        File storage = new File(work, "two");
        storage.mkdirs();
        // These two versions have no dash before EE; the marker in the 2.7.2EE directory shows
        // that the newer one was chosen.
        bundle(storage, "2.7.1EE");
        bundle(storage, "2.7.2EE");
        storeInstallerConfig(storage, "http://127.0.0.1:1/none/");
        storeCredentials("hq", "secret");
        File dir = new File(work, "newest");
        String out = ShellRun.run("set version 2.7\nagent install 127.0.0.1\n" + LOGIN +
                                      "\namd64-linux\n" + dir + "\n10.0.0.9\n\n\n\n\npw\n\nquit\n");
        assertEquals(out, "start\n", read(new File(dir, "hyperic-hq-agent-2.7.2EE/marker")));
    }

    @Test(timeout = 60000)
    public void brokenDownloadLeavesNoBundle() throws Exception {
        File storage = new File(work, "cut");
        // This URL serves half the bundle; no partial file may stay in storage afterwards.
        storeInstallerConfig(storage, httpUrl + "cut/");
        storeCredentials("hq", "secret");
        String out = ShellRun.run("set version 2.7\nagent install 127.0.0.1\n" + LOGIN +
                                      "\namd64-linux\n" + new File(work, "cutdir") + "\n10.0.0.9\n\n\n\n\npw\n\nquit\n");
        assertTrue(out, out.contains("Error downloading file"));
        assertFalse(new File(storage, BUNDLE).exists());
    }

    @Test(timeout = 60000)
    public void upgradeStopsOldAgentAndSkipsCurrentOne() throws Exception {
        storeInstallerConfig(new File(work, "up"));
        storeCredentials("hq", "secret");
        // For platform 40001, three blank answers keep the offered values. The second command
        // targets platform 40002, whose agent is already at the served version.
        String out = ShellRun.run("set version 2.7\nagent install -platform 40001\n" + LOGIN +
                                      "\n\n\n10.0.0.9\n\n\n\n\npw\n\n" +
                                      "agent install -platform 40002\nquit\n");
        assertTrue(out, out.contains("Stopping old agent at " + oldAgent));
        assertEquals("stop\n", read(new File(oldAgent, "marker")));
        File parent = oldAgent.getParentFile();
        // The new agent is unpacked beside the old one, in oldAgent's parent directory.
        assertEquals("start\n", read(new File(parent, "hyperic-hq-agent-2.7.1-EE/marker")));
        assertTrue(out, out.contains("Installed agent version matches local version, not upgrading agent"));
    }

    @Test(timeout = 60000)
    public void installAllUpgradesEveryPlatform() throws Exception {
        // The sample platforms come first; all platforms are on 127.0.0.1, so its stored agent
        // config (install path "all") serves each of them.
        File dir = new File(work, "all");
        storeInstallerConfig(new File(work, "allstore"));
        storeCredentials("hq", "secret");
        // A complete agent entry for the host is stored, so -all asks nothing after the login;
        // every platform's install goes into the same directory.
        store("agent." + HOST, new String[] { "host", HOST, "arch", "amd64-linux",
            "installpath", dir.getPath(), "server.ip", "10.0.0.9", "server.port", "7080",
            "server.sslport", "7443", "server.secure", "false", "server.login", "hqadmin",
            "server.passwd", "pw", "agent.port", "2144" });
        Connection c = Server.getDataSource().getConnection();
        // The count includes rows inserted by other tests and the sample data, so the expected
        // total follows whatever the database holds.
        java.sql.ResultSet rs = c.createStatement().executeQuery("SELECT COUNT(*) FROM EAM_PLATFORM");
        rs.next();
        int n = rs.getInt(1);
        c.close();
        String out = ShellRun.run("set version 2.7\nagent install -all\n" + LOGIN + "quit\n");
        assertTrue(out, out.contains("Upgrading " + n + " agents"));
        assertTrue(out, out.contains("Installing agent on db1 (2 of " + n + ")"));
        // All installs share one directory and the script appends, so at least two "start" lines
        // come first.
        assertTrue(out, read(new File(dir, "hyperic-hq-agent-2.7.1-EE/marker")).startsWith("start\nstart\n"));
    }

    @Test(timeout = 60000)
    public void installRefusals() throws Exception {
        // The guest login is refused for configure, and nothing is stored.
        String out = ShellRun.run("agent install configure\nguest\nguest\nquit\n");
        assertTrue(out, out.contains("Error: agent install requires administrative privileges"));
        assertNull(props().getProperty("config"));

        storeInstallerConfig(new File(work, "refused"));
        // 300 is out of range for an IPv4 octet; agent-win is the Win32 platform.
        out = ShellRun.asAdmin("agent install 127.0.0.300\nagent install -platform agent-win\nquit\n");
        assertTrue(out, out.contains("Invalid IP address '127.0.0.300'"));
        assertTrue(out, out.contains("Win32 is not supported"));
    }

    private static void writeScript(File dir) throws Exception {
        dir.mkdirs();
        File sh = new File(dir, "hq-agent.sh");
        // The script appends its first argument to "marker" in its own directory and prints "agent
        // <arg> done", the text the ping and stop assertions match.
        Files.write(sh.toPath(), ("#!/bin/sh\necho \"$1\" >> \"$(dirname \"$0\")/marker\"\n" +
                                  "echo \"agent $1 done\"\n").getBytes());
        sh.setExecutable(true);
    }

    /** A bundle for amd64-linux whose hyperic-hq-agent-<version> holds the logging hq-agent.sh. */
    private static File bundle(File dir, String version) throws Exception {
        File src = new File(work, "src/hyperic-hq-agent-" + version);
        writeScript(src);
        File tgz = new File(dir, "hyperic-hq-agent-" + version + "-amd64-linux.tgz");
        // -C with the parent and the directory name makes the archive hold a single top-level
        // hyperic-hq-agent-<version> directory.
        Process tar = new ProcessBuilder("tar", "czf", tgz.getPath(), "-C",
                                         src.getParent(), src.getName()).start();
        assertEquals(0, tar.waitFor());
        return tgz;
    }

    private static String read(File f) throws Exception {
        // A missing file gives null, so an assertEquals on a marker fails instead of throwing.
        return f.exists() ? new String(Files.readAllBytes(f.toPath())) : null;
    }

    private static File propsFile() {
        // The path comes from the hq.shell.properties system property; the assertions read this
        // file after the shell runs, so both use it.
        return new File(System.getProperty("hq.shell.properties"));
    }

    private static Properties props() throws Exception {
        Properties p = new Properties();
        // A missing file yields empty Properties, so the first store starts from nothing.
        if (propsFile().exists()) {
            FileInputStream in = new FileInputStream(propsFile());
            p.load(in);
            in.close();
        }
        return p;
    }

    private static void store(String key, String[] kv) throws Exception {
        ConfigResponse cr = new ConfigResponse();
        // kv alternates keys and values; an odd length throws when kv[i + 1] runs past the end.
        for (int i = 0; i < kv.length; i += 2) {
            cr.setValue(kv[i], kv[i + 1]);
        }
        Properties p = props();
        // The value is the ConfigResponse encoding in Base64. The whole file is rewritten with all
        // earlier keys kept, and its parent directory is created first.
        p.setProperty(key, Base64.encode(cr.encode()));
        propsFile().getParentFile().mkdirs();
        OutputStream os = new FileOutputStream(propsFile());
        p.store(os, null);
        os.close();
    }

    private static void storeInstallerConfig(File storage) throws Exception {
        storeInstallerConfig(storage, httpUrl);
    }

    private static void storeInstallerConfig(File storage, String url) throws Exception {
        storage.mkdirs();
        // symlink is always "true" here, which configureStoresPrintsAndResets and
        // installOnNewHostDownloadsTheBundle rely on.
        store("config", new String[] { "storage", storage.getPath(), "httpUrl", url,
                                       "symlink", "true" });
    }

    private static void storeCredentials(String user, String pass) throws Exception {
        // save "true" stores the credentials as already saved, so the shell uses them without
        // asking.
        store("credentials." + HOST, new String[] { "user", user, "pass", pass, "save", "true" });
    }
}
