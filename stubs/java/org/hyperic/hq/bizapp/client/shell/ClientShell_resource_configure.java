// Stand-in for the base server's shell command that configures one config type of a resource.
package org.hyperic.hq.bizapp.client.shell;

import java.util.Iterator;

import org.hyperic.hq.appdef.shared.AllConfigResponses;
import org.hyperic.hq.appdef.shared.AppdefEntityID;
import org.hyperic.hq.appdef.shared.AppdefResourceValue;
import org.hyperic.hq.bizapp.shared.AppdefBoss;
import org.hyperic.util.config.ConfigResponse;
import org.hyperic.util.config.ConfigSchema;
import org.hyperic.util.config.SchemaBuilder;
import org.hyperic.util.shell.ShellCommandBase;
import org.hyperic.util.shell.ShellCommandExecException;
import org.hyperic.util.shell.ShellCommandUsageException;

/**
 * "<command> <-platform | -server | -service> <id|name>": prompts for the resource's config of
 * getPluginType() and stores it.
 */
public abstract class ClientShell_resource_configure extends ShellCommandBase {
    private static final int[] PARAM_VALID_RESOURCE = {
        ClientShell_resource.PARAM_PLATFORM,
        ClientShell_resource.PARAM_SERVER,
        ClientShell_resource.PARAM_SERVICE
    };

    private static final String LOGDIR = "logdir";

    private ClientShell shell;

    public ClientShell_resource_configure(ClientShell shell) {
        this.shell = shell;
    }

    /**
     * The config type this command sets, e.g. "responsetime".
     */
    public abstract String getPluginType();

    public void processCommand(String[] args)
        throws ShellCommandUsageException, ShellCommandExecException
    {
        if (args.length != 2 ||
            !ClientShell_resource.paramIsValid(PARAM_VALID_RESOURCE, args[0]))
        {
            throw new ShellCommandUsageException(getSyntax());
        }
        String typeName = ClientShell_resource.sanitizePluginTypeName(getPluginType());
        try {
            int type = ClientShell_resource.paramToEntityType(args[0]);
            AppdefBoss boss = shell.getBossManager().getAppdefBoss();
            int auth = shell.getAuthenticator().getAuthToken();
            AppdefResourceValue res;
            try {
                res = boss.findById(auth, new AppdefEntityID(type, Integer.parseInt(args[1])));
            } catch (NumberFormatException e) {
                res = boss.findByName(auth, type, args[1]);
            }
            ConfigResponse current = boss.getConfigResponse(auth, res.getEntityId(), getPluginType());
            ConfigResponse config =
                shell.processConfigSchema(getSchema(current == null ? new ConfigResponse() : current));
            boss.setConfigResponse(auth, res.getEntityId(), getPluginType(), config);
            getOutStream().println("Saved the " + typeName + " configuration of " + res.getName());
        } catch (Exception e) {
            throw new ShellCommandExecException("Unable to configure " + typeName, e);
        }
    }

    /**
     * The options asked: for response time its log directory and whether service and end-user
     * collection are wanted; any other stored option as it is. Defaults are the stored values.
     */
    private ConfigSchema getSchema(ConfigResponse current) {
        SchemaBuilder b = new SchemaBuilder();
        boolean rt = getPluginType().equals("responsetime");
        if (rt) {
            b.add(LOGDIR, "Response time log directory", current.getValue(LOGDIR, ""));
        }
        for (Iterator i = current.getKeys().iterator(); i.hasNext();) {
            String key = (String) i.next();
            if (!rt || !(key.equals(LOGDIR) || key.equals(AllConfigResponses.SERVICE_RT) ||
                         key.equals(AllConfigResponses.ENDUSER_RT))) {
                b.add(key, key, current.getValue(key));
            }
        }
        if (rt) {
            b.add(AllConfigResponses.SERVICE_RT, "Collect service response time",
                  "true".equals(current.getValue(AllConfigResponses.SERVICE_RT)));
            b.add(AllConfigResponses.ENDUSER_RT, "Collect end-user response time",
                  "true".equals(current.getValue(AllConfigResponses.ENDUSER_RT)));
        }
        return b.getSchema();
    }

    public String getSyntaxArgs() {
        return "<" + ClientShell_resource.generateArgList(PARAM_VALID_RESOURCE) +
            "> <id|name>";
    }

    public String getUsageShort() {
        return "Configure " +
            ClientShell_resource.sanitizePluginTypeName(getPluginType()) +
            " for a resource";
    }
}
