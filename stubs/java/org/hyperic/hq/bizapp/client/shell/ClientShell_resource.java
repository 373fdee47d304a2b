// Stand-in for the base server's shell helpers for resource-type arguments (-platform, ...).
package org.hyperic.hq.bizapp.client.shell;

import org.hyperic.hq.appdef.shared.AppdefEntityConstants;

public class ClientShell_resource {
    public static final int PARAM_PLATFORM = 2;
    public static final int PARAM_SERVER   = 3;
    public static final int PARAM_SERVICE  = 4;

    /** Argument text by index; the index is what the commands' PARAM_VALID_RESOURCE arrays hold. */
    private static final String[] PARAMS = {
        "-application", "-group", "-platform", "-server", "-service"
    };

    private static final int[] ENTITY_TYPES = {
        AppdefEntityConstants.APPDEF_TYPE_APPLICATION,
        AppdefEntityConstants.APPDEF_TYPE_GROUP,
        AppdefEntityConstants.APPDEF_TYPE_PLATFORM,
        AppdefEntityConstants.APPDEF_TYPE_SERVER,
        AppdefEntityConstants.APPDEF_TYPE_SERVICE
    };

    /**
     * E.g. {0, 2} gives "-application | -platform".
     */
    public static String generateArgList(int[] validResources) {
        StringBuffer res = new StringBuffer();
        for (int i = 0; i < validResources.length; i++) {
            if (i > 0) {
                res.append(" | ");
            }
            res.append(PARAMS[validResources[i]]);
        }
        return res.toString();
    }

    public static boolean paramIsValid(int[] validResources, String param) {
        for (int i = 0; i < validResources.length; i++) {
            if (PARAMS[validResources[i]].equals(param)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The appdef type of a resource-type argument; IllegalArgumentException for any other text.
     */
    public static int paramToEntityType(String param) {
        for (int i = 0; i < PARAMS.length; i++) {
            if (PARAMS[i].equals(param)) {
                return ENTITY_TYPES[i];
            }
        }
        throw new IllegalArgumentException("Unknown resource type: " + param);
    }

    /**
     * A config type name as written in a sentence: "responsetime" gives "response time"; the
     * other types ("product", "control", "measurement") read as they are.
     */
    public static String sanitizePluginTypeName(String pluginType) {
        if ("responsetime".equals(pluginType)) {
            return "response time";
        }
        return pluginType;
    }
}
