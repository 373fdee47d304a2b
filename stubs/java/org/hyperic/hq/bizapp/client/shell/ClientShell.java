// Stand-in for the base server's client shell: login, bosses, stored properties, config prompts.
package org.hyperic.hq.bizapp.client.shell;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.Iterator;

import org.hyperic.util.config.ConfigOption;
import org.hyperic.util.config.ConfigResponse;
import org.hyperic.util.config.ConfigSchema;
import org.hyperic.util.config.InteractiveResponseBuilder_IOHandler;
import org.hyperic.util.config.InvalidOptionValueException;
import org.hyperic.util.config.StringConfigOption;
import org.hyperic.util.shell.ShellBase;

public class ClientShell extends ShellBase implements InteractiveResponseBuilder_IOHandler {
    /** System property naming the shell's properties file. */
    public static final String PROP_FILE = "hq.shell.properties";

    protected ClientShellAuthenticator authenticator;
    private ClientShellBossManager bossManager;

    public ClientShell() {
    }

    public void init(String name, PrintStream out, PrintStream err) {
        super.init(name, out, err);
        authenticator = new ClientShellAuthenticator(this);
        bossManager = new ClientShellBossManager();
    }

    public ClientShellAuthenticator getAuthenticator() {
        return authenticator;
    }

    public ClientShellBossManager getBossManager() {
        return bossManager;
    }

    /**
     * The file named by the system property hq.shell.properties, by default
     * ~/.hq/shell.properties.
     */
    public File getPropertiesFile() {
        String path = System.getProperty(PROP_FILE);
        if (path == null) {
            path = System.getProperty("user.home") + File.separator + ".hq" +
                File.separator + "shell.properties";
        }
        return new File(path);
    }

    public void loadProperties() throws IOException {
        InputStream is = new FileInputStream(getPropertiesFile());
        try {
            getProperties().load(is);
        } finally {
            is.close();
        }
    }

    public void storeProperties() throws IOException {
        File file = getPropertiesFile();
        File dir = file.getAbsoluteFile().getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Unable to create directory " + dir);
        }
        OutputStream os = new FileOutputStream(file);
        try {
            // It holds saved passwords, so only its owner may read it.
            Files.setPosixFilePermissions(file.toPath(), PosixFilePermissions.fromString("rw-------"));
            getProperties().store(os, "shell properties");
        } finally {
            os.close();
        }
    }

    /**
     * Asks each option in turn as "description [default]: "; an empty answer takes the default.
     * An answer the option rejects is reported and asked again. Hidden options take their default
     * without asking. Throws EOFException at end of input.
     */
    public ConfigResponse processConfigSchema(ConfigSchema schema) throws IOException {
        ConfigResponse res = new ConfigResponse();
        for (Iterator i = schema.getOptions().iterator(); i.hasNext(); ) {
            ConfigOption opt = (ConfigOption) i.next();
            String def = opt.getDefault();
            if (opt.isHidden()) {
                if (def != null) {
                    res.setValue(opt.getName(), def);
                }
                continue;
            }
            boolean secret = (opt instanceof StringConfigOption) &&
                ((StringConfigOption) opt).isSecret();
            String prompt = opt.getDescription();
            if (def != null && def.length() > 0 && !secret) {
                prompt += " [" + def + "]";
            }
            prompt += ": ";

            String val;
            while (true) {
                if (secret) {
                    val = getHiddenInput(prompt);
                } else {
                    val = getInput(prompt).trim();
                }
                if (val.length() == 0 && def != null) {
                    val = def;
                }
                try {
                    opt.checkOptionIsValid(val);
                    break;
                } catch (InvalidOptionValueException e) {
                    getErrStream().println(e.getMessage());
                }
            }
            if (val.length() > 0) {
                res.setValue(opt.getName(), val);
            }
        }
        return res;
    }
}
