// Stand-in for the base server's config schema builder.
package org.hyperic.util.config;

public class SchemaBuilder {
    private ConfigSchema schema = new ConfigSchema();

    public SchemaBuilder() {
    }

    public ConfigOption add(String name, String desc, String def) {
        return addOption(new StringConfigOption(name, desc, def));
    }

    public ConfigOption add(String name, String desc, boolean def) {
        return addOption(new BooleanConfigOption(name, desc, def));
    }

    public ConfigOption addSecret(String name, String desc) {
        StringConfigOption opt = new StringConfigOption(name, desc, null);
        opt.setSecret(true);
        return addOption(opt);
    }

    public ConfigOption addEnum(String name, String desc, String[] values, String def) {
        return addOption(new EnumerationConfigOption(name, desc, def, values));
    }

    public ConfigOption addPort(String name, String desc, int def) {
        return addOption(new PortConfigOption(name, desc, Integer.valueOf(def)));
    }

    public ConfigSchema getSchema() {
        return schema;
    }

    private ConfigOption addOption(ConfigOption opt) {
        schema.addOption(opt);
        return opt;
    }
}
