// Stand-in for the base server's config schema (an ordered list of config options).
package org.hyperic.util.config;

import java.util.ArrayList;
import java.util.List;

public class ConfigSchema {
    private List options = new ArrayList();

    public ConfigSchema() {
    }

    public void addOption(ConfigOption opt) {
        options.add(opt);
    }

    public List getOptions() {
        return options;
    }
}
