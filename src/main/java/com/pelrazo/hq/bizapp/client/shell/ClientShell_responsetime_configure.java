/*
 * Reuses the resource configure command for response time settings; only the plugin type name and
 * the help text differ from the parent.
 */
package com.pelrazo.hq.bizapp.client.shell;

import org.hyperic.hq.bizapp.client.shell.ClientShell_resource_configure;

public class ClientShell_responsetime_configure
    extends ClientShell_resource_configure {

    public ClientShell_responsetime_configure (ClientShell shell) {
        super(shell);
    }

    /**
     * This override is how the inherited configure logic receives "responsetime" as its plugin
     * type.
     */
    public String getPluginType() {
        return "responsetime";
    }

    public String getUsageHelp(String[] args) {
        String text;
        text  = "    " +getUsageShort()+".  The responsetime configuration\n" +
                "    controls how collection is performed for the given entity.\n" +
                "    If responsetime collection is already enabled for the selected\n" +
                "    resource, the new configuration will be used for\n" +
                "    rescheduling the responsetime collection.";
        return text;
    }
}
