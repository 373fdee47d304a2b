// Stand-in for the base server's shell command that configures one config type of a resource.
package org.hyperic.hq.bizapp.client.shell;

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
        throw new UnsupportedOperationException("issue 5");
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
