// Stand-in for the base server's config schemas of alert condition triggers.
package org.hyperic.hq.bizapp.shared;

import org.hyperic.util.config.ConfigSchema;
import org.hyperic.util.config.EnumerationConfigOption;
import org.hyperic.util.config.IntegerConfigOption;
import org.hyperic.util.config.StringConfigOption;

public class ConditionalTriggerSchema {
    /** 1 threshold, 2 baseline; other condition types have no trigger here. */
    public static ConfigSchema getConfigSchema(int type) {
        ConfigSchema res = new ConfigSchema();
        switch (type) {
        case 1:
            addShared(res);
            break;
        case 2:
            addShared(res);
            res.addOption(new EnumerationConfigOption("option", "Baseline value", "mean",
                                                      new String[] {"mean", "min", "max"}));
            break;
        default:
            throw new IllegalArgumentException("No trigger schema for condition type " + type);
        }
        return res;
    }

    private static void addShared(ConfigSchema res) {
        res.addOption(new IntegerConfigOption("id", "Measurement ID", null));
        res.addOption(new EnumerationConfigOption("comparator", "Comparator", ">",
                                                  new String[] {"=", "!=", "<", ">", "<=", ">="}));
        res.addOption(new StringConfigOption("threshold", "Threshold value", null));
    }
}
