/*
 * Installs or upgrades the agent on a remote host from the shell. processCommand checks admin
 * rights, loads or prompts for a global installer config (download directory, bundle URL, symlink
 * flag), then dispatches to the configure forms, a single IP, one platform, or all platforms. The
 * global config and each host's agent answers are kept as Base64-encoded ConfigResponse values in
 * shell properties, so later runs reuse them without prompting. An install picks the newest
 * matching local bundle or downloads one. It then copies and unpacks the bundle on the host, adds
 * a generated setup properties file, stops any old agent, starts the new one and can relink an
 * agent symlink.
 */
package com.pelrazo.hq.bizapp.client.shell;

import java.io.EOFException;
import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Properties;

import org.hyperic.hq.appdef.shared.PlatformValue;
import org.hyperic.hq.bizapp.client.shell.ClientShell_resource;
import org.hyperic.hq.common.shared.ProductProperties;
import org.hyperic.sigar.OperatingSystem;
import org.hyperic.util.HostIP;
import org.hyperic.util.PropertyUtil;
import org.hyperic.util.TextProgressBar;
import org.hyperic.util.config.ConfigResponse;
import org.hyperic.util.config.ConfigSchema;
import org.hyperic.util.config.EncodingException;
import org.hyperic.util.config.SchemaBuilder;
import org.hyperic.util.config.StringConfigOption;
import org.hyperic.util.encoding.Base64;
import org.hyperic.util.pager.PageControl;
import org.hyperic.util.pager.PageList;
import org.hyperic.util.shell.ShellCommandExecException;
import org.hyperic.util.shell.ShellCommandUsageException;

/**
 * Keeps no install state in its own fields beyond the architecture list; every call re-reads the
 * saved configs from shell properties.
 */
public class ClientShell_agent_install 
    extends ClientShell_agent_subcommand 
{
    /**
     * -print and -reset act on the global config when they follow configure alone, and on one
     * platform's saved agent config when a resource type and id come first; -all upgrades every
     * platform.
     */
    private static final String CMD_CONFIGURE = "configure";
    private static final String FLAG_PRINT    = "-print";
    private static final String FLAG_RESET    = "-reset";
    private static final String FLAG_ALL      = "-all";
    
    // Property names
    private static final String PROP_CONFIG  = "config";
    /**
     * The host's IP is appended to this prefix, e.g. agent.192.0.2.10, so each address keeps one
     * saved agent config and a later install to the same IP reuses it.
     */
    private static final String PROP_AGENT   = "agent.";
    /**
     * When this shell property is set, it replaces the release derived from the product version;
     * the version-mismatch message in installAgent tells users to set it.
     */
    private static final String PROP_VERSION = "version";
    
    // General agent properties
    private static final String Q_HOST = "host";
    /**
     * Keys of the per-host agent ConfigResponse; currentInstallPath and currentVersion describe
     * the agent already on the host and are filled from the platform, not asked for.
     */
    private static final String Q_ARCH = "arch";
    private static final String Q_CURRENT_PATH = "currentInstallPath";
    private static final String Q_CURRENT_VERSION = "currentVersion";
    private static final String Q_INSTALLPATH = "installpath";

    // Agent setup properties
    private static final String Q_SERVER_IP = "server.ip";
    private static final String Q_SERVER_PORT = "server.port";
    private static final String Q_SERVER_SSLPORT = "server.sslport";
    private static final String Q_SERVER_SECURE = "server.secure";
    private static final String Q_SERVER_LOGIN = "server.login";
    private static final String Q_SERVER_PASSWD = "server.passwd";
    private static final String Q_AGENT_PORT = "agent.port";

    // Default configurations
    private String[] ARCHITECTURES = { "x86-linux", "amd64-linux", "sparc-solaris",
                                       "hpux-11", "noJRE" };

    /**
     * Bundle names are PACKAGE_PREFIX + version + "-" + arch + PACKAGE_SUFFIX; the file filter,
     * the comparator, both version parsers and the unpacked directory name all depend on this
     * layout.
     */
    private static final String PACKAGE_PREFIX = "hyperic-hq-agent-";
    private static final String PACKAGE_SUFFIX = ".tgz";

    /**
     * Base of the default bundle URL; getInstallerCS appends the shell release and a slash, e.g.
     * release 2.7 gives a path ending in 2.7/.
     */
    private static final String DOWNLOAD_URL = 
        "https://dl.vendor.example/";
    /**
     * Default remote parent directory for the unpacked bundle when no current agent path is known.
     */
    private static final String DEFAULT_INSTALLPATH = "/home/hyperic/";

    public ClientShell_agent_install(ClientShell shell) {
        super(shell);
    }

    public String getSyntaxEx() {
        return 
            "Use 'help " + getCommandName() + "' for details";
    }

    public String getUsageShort() {
        return 
            "Install an agent on a remote host";
    }

    /**
     * Resource type lists in the help come from PARAM_VALID_RESOURCE, the same constant
     * paramIsValid checks in processCommand.
     */
    public String getUsageHelp(String[] args) {
        StringBuffer rtn = new StringBuffer();

        rtn.append("    ").append(getUsageShort()).append(".\n\n")
           .append("    To set the agent installer configuration:\n")
           .append("      ").append(getCommandName()).append(" ").append(CMD_CONFIGURE).append("\n\n")
           .append("    To view current agent installer configuration:\n")
           .append("      ").append(getCommandName()).append(" ").append(CMD_CONFIGURE).append(" <")
           .append(ClientShell_resource.generateArgList(PARAM_VALID_RESOURCE)).append(" id> ").append(FLAG_PRINT).append("\n\n")
           .append("    To reset the current agent installer configuration:\n")
           .append("      ").append(getCommandName()).append(" ").append(CMD_CONFIGURE).append(" <")
           .append(ClientShell_resource.generateArgList(PARAM_VALID_RESOURCE)).append(" id> ").append(FLAG_RESET).append("\n\n")
           .append("    To install an agent on a new platform:\n")
           .append("      ").append(getCommandName()).append(" [ ip-address ]\n\n")
           .append("    To upgrade agents on existing platforms:\n")
           .append("      ").append(getCommandName()).append(" <")
           .append(ClientShell_resource.generateArgList(PARAM_VALID_RESOURCE)).append(" id> | < ").append(FLAG_ALL).append(">\n");

        return rtn.toString();
    }

    /**
     * Generate a config schema for the agent installer
     * @param cr The current config response
     * @return A ConfigSchema representing the available config options
     */
    private ConfigSchema getInstallerCS(ConfigResponse cr) {
        SchemaBuilder sb = new SchemaBuilder();

        // Download dir
        File userDir = new File(System.getProperty("user.dir"));
        // Defaults come from the passed response, so re-running configure pre-fills earlier
        // answers; with none, storage is a downloads directory beside the working directory, e.g.
        // working dir /opt/hq/shell gives /opt/hq/downloads.
        String storage = cr.getValue("storage", userDir.getParent() + "/downloads");
        sb.add("storage", "Location for local agent bundle storage", storage);

        // HTTP url
        String defaultURL = DOWNLOAD_URL + getShellVersion() + "/";
        // The default follows getShellVersion, so setting the version property changes where a
        // fresh config points.
        String httpUrl = cr.getValue("httpUrl", defaultURL);
        sb.add("httpUrl", "HTTP host and path to HQ agent bundles", httpUrl);

        // Should agent create a symlink
        boolean symlink = "true".equals(cr.getValue("symlink", "true"));
        // Any stored value other than the exact string true turns the default into false.
        sb.add("symlink", "Create agent symlink after agent deployment?", symlink);

        return sb.getSchema();
    }

    /**
     * Generate a config schema for an agent installation
     * @param cr The current config response
     * @return A ConfigSchema representing the available config options
     */
    private ConfigSchema getAgentCS(ConfigResponse cr) {
        SchemaBuilder sb = new SchemaBuilder();

        // Host config info
        String ip = cr.getValue(Q_HOST, "");
        sb.add(Q_HOST, "IP address of host", ip);
        // x86-linux, the first entry, is the default when the response holds no arch, e.g. a Linux
        // platform without an arch custom property.
        String arch = cr.getValue(Q_ARCH, ARCHITECTURES[0]);
        sb.addEnum(Q_ARCH, "Architecture of the remote host",
                   ARCHITECTURES, arch);
        String currentVersion = cr.getValue(Q_CURRENT_VERSION, "UNKNOWN");
        StringConfigOption verOpt = (StringConfigOption) sb.add(Q_CURRENT_VERSION, "Current agent version", currentVersion);
        // Hidden options carry the existing agent's version and path through the schema without
        // asking the user; the path is added only when known, which holds for platform installs
        // but not for installs by IP.
        verOpt.setHidden(true);
        String currentPath = cr.getValue(Q_CURRENT_PATH);
        if (currentPath != null) {
            StringConfigOption pathOpt = (StringConfigOption) sb.add(Q_CURRENT_PATH, "Current agent installpath", currentPath);
            pathOpt.setHidden(true);
        }
        // For platform installs this is the parent of the current agent directory, set in
        // installAgent(PlatformValue); otherwise the fixed default applies.
        String installpath = cr.getValue(Q_INSTALLPATH, DEFAULT_INSTALLPATH);
        sb.add(Q_INSTALLPATH, "Agent installation path", installpath);

        // Agent setup info
        sb.add(Q_SERVER_IP, "What is the HQ server IP address", "");
        // Server and login questions always start from fixed defaults, not from the response, so
        // each new host is asked for them in full.
        sb.addPort(Q_SERVER_PORT, "What is the HQ server port", 7080);
        sb.addPort(Q_SERVER_SSLPORT, "What is the HQ server SSL port", 7443);
        sb.add(Q_SERVER_SECURE, "Should Agent communications to HQ always be secure", false);
        sb.add(Q_SERVER_LOGIN, "What is your HQ login", "hqadmin");
        sb.addSecret(Q_SERVER_PASSWD, "What is your HQ password");
        // A non-numeric stored port falls back to 2144 instead of failing, e.g. "abc" gives 2144
        // while "2200" is kept.
        int port = 2144;
        String portStr = cr.getValue(Q_AGENT_PORT);
        if (portStr != null) {
            try {
                port = Integer.parseInt(portStr);
            } catch (Exception e) {
                port = 2144;
            }
        }
        sb.addPort(Q_AGENT_PORT, "What port should the agent listen on", port);

        return sb.getSchema();
    }

    /**
     * Main command handler.  If no args, enter interactive install
     * mode.
     *
     * @param args  Command arguments
     */
    public void processCommand(String[] args)
        throws ShellCommandUsageException, ShellCommandExecException 
    {
        PrintStream out = getOutStream();
        ConfigResponse installerConfig;
        
        try {
            // The admin check runs before any argument parsing, so a non-admin gets the error even
            // for configure or bad arguments; a failure while checking becomes an exec exception.
            if (!isAdmin()) {
                out.println("Error: " + getCommandName() + " requires " +
                            "administrative privileges");
                return;
            }            
        } catch (Exception e) {
            throw new ShellCommandExecException(e);
        }

        // First check to see if user is invoking the configure subcommand
        try {
            // A bare configure always prompts and then prints; since EOFException is an
            // IOException, end of input here is reported as a read error, not as an abort.
            if (args.length == 1 && args[0].equals(CMD_CONFIGURE)) {
                try {
                    getConfig(true);
                    printConfig();
                } catch (IOException e) {
                    out.println("Error reading input: " + e.getMessage());
                }
                return;
            }

            // Get the global config... prompt user for config if necessary
            installerConfig = getConfig(false);
        } catch (EOFException e) {
            out.println("\nCommand aborted.");
            return;
        } catch (IOException e) {
            out.println("Error reading input: " + e.getMessage());
            return;
        }
        
        // Invoked with no args... enter interactive install mode
        if (args.length == 0) {
            // An empty agent config has no host, so installAgent prompts for every host setting.
            installAgent(installerConfig, new ConfigResponse());
            return;
        } else if (args.length == 1) {
            // One argument only valid for install... if '-all' is specified,
            // install on all platforms, else treat the parameter as an IP   
            // addr.
            if (args[0].equals(FLAG_ALL)) {
                installAgents(installerConfig);
            } else {
                ConfigResponse agentConfig = new ConfigResponse();
                // A single non-flag argument must be a valid IP; it seeds the host so a saved
                // config for that IP is reused, and otherwise it becomes the prompt default.
                if (!HostIP.isValidIP(args[0])) {
                    out.println("Invalid IP address '" + args[0] + "'");
                    return;
                }
                agentConfig.setValue(Q_HOST, args[0]);
                installAgent(installerConfig, agentConfig);
            }
        } else if (args.length == 2) {
            // Could be either installing on a specific host or the 
            // user specifying some particular option to the configure command
            if (args[0].equals(CMD_CONFIGURE)) {
                if (args[1].equals(FLAG_RESET)) {
                    // Reset to uninitialized state
                    shell.removeProperty(PROP_CONFIG);
                    out.println("Agent installer configuration reset");
                    return;
                } else if (args[1].equals(FLAG_PRINT)) {
                    printConfig();
                    return;
                } else {
                    throw new ShellCommandUsageException(
                        "Invalid option for " + CMD_CONFIGURE +
                        ": " + args[1]);
                }
            } else {
                // Two arguments not starting with configure are a resource type and its id; the id
                // is resolved to a platform in installAgent(String).
                if (!ClientShell_resource.paramIsValid(PARAM_VALID_RESOURCE,
                                                       args[0])) 
                {
                    throw new ShellCommandUsageException(
                        "Invalid option for " + getCommandName()
                        + ": " + args[0]);
                }

                installAgent(installerConfig, args[1]);
            }
        } else if (args.length == 4 && args[0].equals(CMD_CONFIGURE)) {
            // Print or reset the installer configuration of a platform's agent
            if (!ClientShell_resource.paramIsValid(PARAM_VALID_RESOURCE,
                                                   args[1])) {
                throw new ShellCommandUsageException(
                    "Invalid option for " + getCommandName()
                    + ": " + args[1]);
            }

            // Per-host configs are keyed by the agent's address, not by the id, so the platform
            // must be fetched before print or reset.
            PlatformValue pv;
            
            try {
                pv = entityFetcher.getPlatformValue(args[2]);
            } catch (Exception e) {
                out.println("Error getting platform information: " +
                            e.getMessage());
                return;
            }

            if (args[3].equals(FLAG_RESET)) {
                String ip = pv.getAgent().getAddress();
                out.println("Agent installer configuration reset " +
                            "for " + ip);
                // Only this IP's saved answers are dropped; the next install to it prompts again.
                shell.removeProperty(PROP_AGENT + ip);
            } else if (args[3].equals(FLAG_PRINT)) {
                printAgentConfig(pv);
            } else {
                // Broken command
                throw new ShellCommandUsageException("Wrong number of arguments.");
            }
            return;
        } else {
            throw new ShellCommandUsageException("Wrong number of arguments.");
        }        
    }

    /**
     * Get or prompt the global installer config
     * @param prompt Prompt the user for the config if true
     */
    private ConfigResponse getConfig(boolean prompt)
        throws ShellCommandExecException, IOException
    {
        PrintStream out = shell.getOutStream();
        ConfigResponse cr;
        String globalConfig = shell.getProperty(PROP_CONFIG);

        try {
            // Three cases: nothing stored prompts from built-in defaults, prompt=true prompts with
            // the saved values as defaults, and otherwise the saved value is decoded and used
            // without asking.
            if (globalConfig == null) {
                out.println("No agent installer configuration found");
                out.println("Configuring agent installer:");
                // Create a base config
                ConfigSchema cs = getInstallerCS(new ConfigResponse());
                cr = shell.processConfigSchema(cs);
            } else if (prompt) {
                out.println("Configuring agent installer:");
                ConfigResponse savedConfig =
                    ConfigResponse.decode(Base64.decode(globalConfig));
                // Provide defaults using saved config
                ConfigSchema cs = getInstallerCS(savedConfig);
                cr = shell.processConfigSchema(cs);
            } else {
                cr = ConfigResponse.decode(Base64.decode(globalConfig));
            }

            // Create the download directory if it doesn't already exist
            File downloadDir = new File(cr.getValue("storage"));
            if (!downloadDir.exists()) {
                if (!downloadDir.mkdir()) {
                    throw new ShellCommandExecException(
                        "Error: Unable to create directory: " + 
                        downloadDir.getAbsolutePath());
                }
                out.println("Created download directory: " + 
                            downloadDir.getAbsolutePath());
            }
            
            // Normalize the URL
            String url = cr.getValue("httpUrl");
            if (!url.endsWith("/")) {
                url = url + "/";
                cr.setValue("httpUrl", url);
            }

            // The config is saved back on every call, so a new or normalized config persists even
            // if the install later fails.
            shell.setProperty(PROP_CONFIG, Base64.encode(cr.encode()));
        } catch (EncodingException e) {
            throw new ShellCommandExecException("Unable to get config: " +
                                                e.getMessage());
        }
        return cr;
    }

    // Print the global installer config
    private void printConfig()
        throws ShellCommandExecException
    {
        PrintStream out = shell.getOutStream();
        String config = shell.getProperty(PROP_CONFIG);

        if (config == null) {
            out.println("Agent Installer Configuration: Not yet configured");
            return;
        }

        ConfigResponse cr;
        try {
            cr = ConfigResponse.decode(Base64.decode(config));
        } catch (EncodingException e) {
            out.println("Unable to decode configuration: " + e.getMessage());
            return;
        }

        // The printed latest version is derived from the configured URL; installAgent treats the
        // result UNKNOWN as an unreachable server.
        String latest = getVersion(cr.getValue("httpUrl"));
        out.println("Agent Installer Configuration: \n");
        out.println("  Shell version: " + getShellVersion());
        out.println("  Download directory: " + cr.getValue("storage"));
        out.println("  HTTP download URL: " + cr.getValue("httpUrl"));
        out.println("  Latest available version: " + latest);
        out.println("  Create symlinks: " + cr.getValue("symlink"));
    }

    // Show the current configuration for the specified PlatformValue
    private void printAgentConfig(PlatformValue pv)
        throws ShellCommandExecException
    {
        PrintStream out = shell.getOutStream();
        // The key uses the agent's current address from the platform, so a host whose agent moved
        // to a new IP shows as not configured.
        String ip = pv.getAgent().getAddress();
        String config = shell.getProperty(PROP_AGENT + ip);

        if (config == null) {
            out.println("Agent Installer Configuration: Not yet configured");
            return;
        }

        ConfigResponse cr;
        try {
            cr = ConfigResponse.decode(Base64.decode(config));
        } catch (EncodingException e) {
            out.println("Unable to decode configuration: " + e.getMessage());
            return;
        }

        out.println("Agent Installer Configuration: \n");
        out.println("  Host: " + cr.getValue("host"));
        out.println("  Architecture: " + cr.getValue("arch"));
        // Unlike the other fields, the version comes from the live platform rather than the saved
        // config.
        out.println("  Current version: " + getAgentVersion(pv));
        out.println("  Installpath: " + cr.getValue("installpath"));
        out.println("  Server address: " + cr.getValue("server.ip") +
                    ":" + cr.getValue("server.port"));
        out.println("  Server communications secure: " +
                    cr.getValue("server.secure"));
        out.println("  Server username: " + cr.getValue("server.login"));
        out.println("  Agent address: " + cr.getValue("host") +
                    ":" + cr.getValue("agent.port"));
    }

    /**
     * Accepts regular files whose names start with the package prefix and contain the arch and
     * version anywhere, so version 2.7 matches both 2.7EE and 2.7.3EE bundles.
     */
    private class AgentPackageFileFilter implements FileFilter {
        private String arch;
        private String version;

        public AgentPackageFileFilter(String arch, String version) {
            this.arch = arch;
            this.version = version;
        }

        public boolean accept(File path) {
            if (path.isFile() &&
                path.getName().startsWith(PACKAGE_PREFIX) &&
                path.getName().indexOf(arch) != -1 &&
                path.getName().indexOf(version) != -1)
                return true;
            return false;
        }
    }

    /* Get the trimmed release version based on the shell version
       eg. 2.7.3-102 becomes 2.7
    */
    private String getShellVersion() {
        // A set version property wins over the product version, which the mismatch message in
        // installAgent relies on.
        String version = shell.getProperty(PROP_VERSION);
        if (version != null) return version;
        return ProductProperties.getVersion().substring(0,3);
    }

    /* Get the full version from the filename. eg.
       hyperic-hq-agent-2.7EE_NB_12345-x86.tgz => 2.7EE
     */
    private String getVersion(File agentPkg) {
        String name = agentPkg.getName();
        int prefix = PACKAGE_PREFIX.length();
        // The version runs from just after the 17-character prefix through the first EE after it:
        // in the example EE starts at index 20, so the substring is 17 to 22, giving 2.7EE.
        return name.substring(prefix, name.indexOf("EE", prefix) + 2);
    }

    /**
     * Orders bundle files newest first by patch number: comparing 2.7.3EE with 2.7EE gives patches
     * 3 and 0, compare returns 0 - 3 = -3, and 2.7.3EE sorts ahead.
     */
    private class VersionComparator implements Comparator {
        String base;

        public VersionComparator(String baseVersion) {
            base = baseVersion;
        }
        public int compare(Object o1, Object o2) {
            String name1 = ((File) o1).getName();
            String name2 = ((File) o2).getName();
            int prefix = PACKAGE_PREFIX.length();
            // The version is the text between the prefix and the next dash, e.g. 2.7.3EE in
            // hyperic-hq-agent-2.7.3EE-x86-linux.tgz; the base and one more character (the dot, or
            // the first E) are skipped before the digits are read.
            String ver1 = name1.substring(prefix, name1.indexOf('-',prefix));
            String ver2 = name2.substring(prefix, name2.indexOf('-',prefix));
            // Only the leading digits count (2.7.3EE gives 3; none gives 0)
            int p1 = Integer.parseInt("0" + ver1.substring(base.length()+1).replaceAll("\\D.*", ""));
            int p2 = Integer.parseInt("0" + ver2.substring(base.length()+1).replaceAll("\\D.*", ""));
            return (p2 - p1);
        }
    }

    private File[] getAgentPackages(ConfigResponse installerConfig, String arch) {
        File downloadDir = new File(installerConfig.getValue("storage"));

        // Get the local packages that match the arch and shell version
        String shellVersion = getShellVersion();
        // The storage directory must exist here; getConfig creates it, so packages is an array,
        // possibly empty.
        File[] packages =
            downloadDir.listFiles(new AgentPackageFileFilter(arch, shellVersion));

        // Sort by version (reverse)
        Comparator versionComparator =
            new VersionComparator(shellVersion);
        // After sorting, index 0 holds the highest patch of the shell release, which installAgent
        // takes as the best local bundle.
        Arrays.sort(packages, versionComparator);

        return packages;
    }

    // Download the latest agent available
    private File downloadPackage(ConfigResponse installerConfig, String arch)
        throws ShellCommandExecException
    {
        PrintStream out = shell.getOutStream();
        String httpURL = installerConfig.getValue("httpUrl");
        // The server's version names the bundle, e.g. 2.7.3EE and x86-linux give
        // hyperic-hq-agent-2.7.3EE-x86-linux.tgz, fetched from the URL plus that name and saved
        // under the same name.
        String version = getVersion(httpURL);
        String bundle = PACKAGE_PREFIX + version + "-" + arch + PACKAGE_SUFFIX;
        // An existing file of that name in storage is overwritten by the new download.
        File pkg = new File(installerConfig.getValue("storage"), bundle);

        // Then start the download!
        out.println("Downloading version " + version + " from " + httpURL);
        InputStream is = null;
        FileOutputStream os = null;
        try {
            URL url = new URL(httpURL + bundle);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            is = conn.getInputStream();
            os = new FileOutputStream(pkg);
            // getContentLength returns -1 when the server sends no length; the progress bar then
            // gets -1 as its total and the short-read check below is skipped.
            int total = 0, len = conn.getContentLength();
            byte[] buf = new byte[8192];

            TextProgressBar progress = new TextProgressBar(out, bundle, len);
            while (true) {
                int bytesRead = is.read(buf);
                if (bytesRead == -1) {
                    progress.print(total);
                    break;
                }
                total += bytesRead;
                progress.print(total);
                os.write(buf, 0, bytesRead);
            }
            // A stream that ends early, e.g. 4096 of 10000 bytes, is turned into an IOException so
            // the partial file is removed below.
            if (len != -1 && total < len) {
                throw new IOException("connection closed after " + total + " of " + len + " bytes");
            }
        } catch (MalformedURLException e) {
            throw new ShellCommandExecException(
                "Malformed URL: " + httpURL);
        } catch (IOException e) {
            // A part-written bundle would later be taken for a local package.
            if (os != null) {
                try { os.close(); } catch (IOException x) {}
                pkg.delete();
            }
            throw new ShellCommandExecException(
                "Error downloading file: " + e.getMessage());
        } finally {
            // Close errors are ignored so they never replace the download's own result or
            // exception.
            try {
                if (is != null) is.close();
                if (os != null) os.close();
            } catch (IOException e) {}
        }

        System.out.println("Agent download complete");
        return pkg;
    }

    /* Generate the properties file used for non-interactive agent setup
    */
    private File generateAgentPropsFile(ConfigResponse installerConfig,
                                        ConfigResponse agentConfig)
        throws ShellCommandExecException
    {
        // Uses a fixed name in the storage directory, so each install overwrites the last;
        // installAgent deletes it after copying it out.
        File propsFile = new File(installerConfig.getValue("storage"),
                                  "deployer.properties");
        Properties props = new Properties();

        // Every value must be non-null, since Properties rejects null values; the listen port and
        // the setup agent port both come from agent.port.
        props.setProperty("agent.listenPort", agentConfig.getValue(Q_AGENT_PORT));
        props.setProperty("agent.setup.camIP", agentConfig.getValue(Q_SERVER_IP));
        props.setProperty("agent.setup.camPort", agentConfig.getValue(Q_SERVER_PORT));
        props.setProperty("agent.setup.camSSLPort", agentConfig.getValue(Q_SERVER_SSLPORT));
        // Any value other than the string true, including false, becomes no.
        props.setProperty("agent.setup.camSecure",
                          agentConfig.getValue(Q_SERVER_SECURE).equals("true") ? "yes" : "no");
        props.setProperty("agent.setup.camLogin", agentConfig.getValue(Q_SERVER_LOGIN));
        props.setProperty("agent.setup.camPword", agentConfig.getValue(Q_SERVER_PASSWD));
        props.setProperty("agent.setup.agentIP", agentConfig.getValue(Q_HOST));
        props.setProperty("agent.setup.agentPort", agentConfig.getValue(Q_AGENT_PORT));

        try {
            PropertyUtil.storeProperties(propsFile.getAbsolutePath(), props,
                                         "Generated by HQ shell installer");
        } catch (IOException e) {
            throw new ShellCommandExecException(
                "Unable to generate agent config: " + e.getMessage());
        }

        return propsFile;
    }

    private void installAgents(ConfigResponse installerConfig)
        throws ShellCommandExecException
    {
        PrintStream out = shell.getOutStream();
        PageList platforms;
        
        try {
            // All platforms are fetched in one page, so the loop covers the full list.
            platforms = shell.getBossManager().getAppdefBoss()
                .findAllPlatforms(shell.getAuthenticator().getAuthToken(), 
                                  PageControl.PAGE_ALL);
        } catch (Exception e) {
            throw new ShellCommandExecException("Unable to get platform list: " +
                                                e.getMessage());
        }

        out.println("Upgrading " + platforms.size() + " agents");
        for (int i=0; i<platforms.size(); i++) {
            PlatformValue pv = (PlatformValue) platforms.get(i);
            out.println("Installing agent on " + pv.getName() + " " +
                        "(" + (i+1) + " of " + platforms.size() + ")");
            // An exec exception for one platform ends the loop and skips the rest, while an
            // unsupported platform only prints a message and the loop continues.
            installAgent(installerConfig, pv);
        }
        out.println("Done");
    }

    private void installAgent(ConfigResponse installerConfig, String platformId)
        throws ShellCommandExecException
    {
        PlatformValue pv;
        try {
            pv = entityFetcher.getPlatformValue(platformId);
        } catch (Exception e) {
            throw new ShellCommandExecException("Error getting platform information: " +
                                                e.getMessage());
        }

        installAgent(installerConfig, pv);
    }

    private void installAgent(ConfigResponse installerConfig, PlatformValue pv)
        throws ShellCommandExecException
    {
        PrintStream out = shell.getOutStream();
        Properties cprops;

        try {
            // The platform's custom properties supply the CPU arch used below for Linux.
            cprops = shell.getBossManager().getAppdefBoss()
                .getCPropEntries(shell.getAuthenticator().getAuthToken(),
                                 pv.getEntityId());
        } catch (Exception e) {
            throw new ShellCommandExecException("Error getting platform information: " +
                                                e.getMessage());
        }

        ConfigResponse cr = new ConfigResponse();
        // Host and port come from the agent registered for the platform, so the saved per-host
        // config is looked up by that address.
        cr.setValue(Q_HOST, pv.getAgent().getAddress());
        cr.setValue(Q_AGENT_PORT, String.valueOf(pv.getAgent().getPort()));

        String platformType = pv.getPlatformType().getName();

        // Windows and unsupported types return with a message, not an exception, so installAgents
        // carries on with the next platform.
        if (!OperatingSystem.isSupported(platformType) ||
            OperatingSystem.isWin32(platformType))
        {
            out.println(platformType + " is not supported");
            return;
        }

        // Linux maps arch amd64 to amd64-linux and any other value to x86-linux; without an arch
        // property the value stays unset and the prompt default applies, while unmatched supported
        // types get noJRE.
        if (platformType.equals("Linux")) {
            String archProp = cprops.getProperty("arch");
            if (archProp != null) {
                if (archProp.equals("amd64"))
                    cr.setValue(Q_ARCH, "amd64-linux");
                else
                    cr.setValue(Q_ARCH, "x86-linux");
            }
        } else if (platformType.equals("Solaris")) {
            cr.setValue(Q_ARCH, "sparc-solaris");
        } else if (platformType.equals("HPUX")) {
            cr.setValue(Q_ARCH, "hpux-11");
        } else {
            cr.setValue(Q_ARCH, "noJRE");
        }
        
        String currentVersion = getAgentVersion(pv);
        cr.setValue(Q_CURRENT_VERSION, currentVersion);
        String currentInstallPath = getAgentPath(pv);
        cr.setValue(Q_CURRENT_PATH, currentInstallPath);
        // The new agent is unpacked beside the old one, e.g. a current path
        // /home/hyperic/agent-2.7 gives install path /home/hyperic.
        cr.setValue(Q_INSTALLPATH, new File(currentInstallPath).getParent());

        installAgent(installerConfig, cr);
    }

    private void installAgent(ConfigResponse installerConfig, ConfigResponse agentConfig)
        throws ShellCommandExecException
    {
        PrintStream out = shell.getOutStream();
        // A saved config for the host is used without prompting, so its arch, path and server
        // answers override what the platform just reported; only the current version and current
        // path are still read from agentConfig below.
        String cfg = shell.getProperty(PROP_AGENT + agentConfig.getValue(Q_HOST));
        ConfigResponse cr;

        if ((agentConfig.getValue(Q_HOST) != null) && cfg != null) {
            try {
                cr = ConfigResponse.decode(Base64.decode(cfg));
            } catch (Exception e) {
                out.println("Error decoding agent configuration: " +
                            e.getMessage());
                return;
            }
        } else {
            try {
                // The answers are saved under the host the user gives, which may differ from the
                // one passed in.
                out.println("Configure agent installation:");
                ConfigSchema cs = getAgentCS(agentConfig);
                cr = shell.processConfigSchema(cs);
                shell.setProperty(PROP_AGENT + cr.getValue(Q_HOST),
                                  Base64.encode(cr.encode()));
            } catch (Exception e) {
                out.println("Error reading input: " + e.getMessage());
                return;
            }
        }

        String httpURL = installerConfig.getValue("httpUrl");
        String arch = cr.getValue(Q_ARCH);
        String latestAvailable = getVersion(httpURL);
        String shellVersion = getShellVersion();

        // With local bundles, the newest is used unless the server's version does not start with
        // its version, e.g. local 2.7EE against server 2.7.3EE downloads, while local 2.7.3EE
        // against server 2.7.3EE does not.
        File[] packages = getAgentPackages(installerConfig, arch);
        File agentPackage;

        if (packages.length == 0) {
            out.println("No local packages found for " + arch);
            if (latestAvailable.equals("UNKNOWN")) {
                out.println("Unable to contact download url: " + httpURL);
                out.println("You can either fix the http url by running 'agent install configure',\n" +
                            "Or copy a valid agent bundle into the local storage directory located at:\n" +
                            installerConfig.getValue("storage"));
                return;
            }
            // With no local bundle, a download happens only if the server answered and its version
            // starts with the shell release; the message suggests the server's first three
            // characters, e.g. 2.8.1EE suggests 2.8.
            if (!latestAvailable.startsWith(shellVersion)) {
                out.println("\nERROR: Download server reports version " + latestAvailable + ", local version is \n" +
                            shellVersion + ". The local version can be " +
                            "overridden by setting the version\nmanually using 'set version " +
                            latestAvailable.substring(0,3) + "' and " + "re-running 'agent install\n" +
                            "configure'");
                return;
            }
            agentPackage = downloadPackage(installerConfig, arch);
        } else if (latestAvailable.equals("UNKNOWN")) {
            out.println("Unable to check for agent updates, using local package");
            agentPackage = packages[0];
        } else if (!latestAvailable.startsWith(getVersion(packages[0]))) {
                agentPackage = downloadPackage(installerConfig, arch);
        } else {
            agentPackage = packages[0];
        }

        String version = getVersion(agentPackage);

        // The comparison is exact; for installs by IP agentConfig holds no current version, so the
        // install always proceeds.
        if (version.equals(agentConfig.getValue(Q_CURRENT_VERSION))) {
            out.println("Installed agent version matches local version, not upgrading agent");
            return;
        }

        // Copy over the agent archive
        String host = cr.getValue(Q_HOST);
        String installpath = cr.getValue(Q_INSTALLPATH);

        // Remote steps run in order: copy the bundle into installpath, untar there, delete the
        // archive, copy setup properties into the unpacked directory, stop the old agent, start
        // the new one; any failing step except the stop ends the install at that point.
        out.println("Copying " + agentPackage.getName() + " to " + host);
        doRemoteCopy(host, agentPackage, installpath);
        out.println("Unpacking archive");
        String remoteFile =
            installpath + File.separator +
            agentPackage.getName();
        String tarCmd = "tar zxf " + remoteFile + " -C " + installpath;
        doRemoteCommand(host, tarCmd);
        
        // Remove archive
        out.println("Removing archive");
        String rmCmd = "rm -f " + remoteFile;
        doRemoteCommand(host, rmCmd);

        // Now, generate the setup props file and copy to remote
        File props = generateAgentPropsFile(installerConfig, cr);
        String fileName = agentPackage.getName();
        // The unpacked directory is taken to be the bundle name up to and including EE, e.g.
        // hyperic-hq-agent-2.7.3EE-x86-linux.tgz gives hyperic-hq-agent-2.7.3EE under installpath.
        String agentDir = fileName.substring(0, fileName.indexOf("EE") + 2);
        File remotePath = new File(installpath, agentDir);
        out.println("Copying agent setup properties");
        doRemoteCopy(host, props, remotePath.getAbsolutePath());
        // The local file holds the HQ password from the agent config and is removed right after
        // the copy.
        props.delete();

        // If there is an old agent, stop it first
        String oldAgentPath = agentConfig.getValue(Q_CURRENT_PATH);
        if (oldAgentPath != null) {
            // A failed stop is reported and ignored, since the old agent may not be running; the
            // new agent is started either way.
            String agentStop = getAgentCommand(oldAgentPath, "stop");
            try {
                out.println("Stopping old agent at " + oldAgentPath);
                doRemoteCommand(host, agentStop);
            } catch (ShellCommandExecException e) {
                out.println("Unable to stop agent... already dead?");
            }
        }

        // Now start the new agent
        out.println("Starting new agent");
        String agentStart = getAgentCommand(remotePath.getAbsolutePath(), "start");
        doRemoteCommand(host, agentStart);

        out.println("Done");

        // Create symlink if necessary
        String createSymlink = installerConfig.getValue("symlink");
        // Made only when the stored flag is exactly true; the link named agent sits in installpath
        // and points at the new directory, e.g. /home/hyperic/agent to
        // /home/hyperic/hyperic-hq-agent-2.7.3EE.
        if (createSymlink != null && createSymlink.equals("true")) {
            File symlink = new File(remotePath.getParent(), "agent");
            out.println("Adding agent symlink to: " + symlink.getAbsolutePath());
            String setupSymlink =
                "ln -s " + remotePath.getAbsolutePath() + " " +
                symlink.getAbsolutePath();
            // Do an rm as we don't know what's in the current agent directory
            // Could be an old agent or something else, just force it.
            doRemoteCommand(host, "rm -f " + symlink.getAbsolutePath());
            doRemoteCommand(host, setupSymlink);
        }
    }
}
