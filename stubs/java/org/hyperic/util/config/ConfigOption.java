// Stand-in for the base server's config option (one entry of a config schema).
package org.hyperic.util.config;

public abstract class ConfigOption {
    private String  name;
    private String  description;
    private String  defaultValue;
    private boolean optional = false;
    private boolean hidden = false;

    protected ConfigOption(String name, String description, String defaultValue) {
        this.name         = name;
        this.description  = description;
        this.defaultValue = defaultValue;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getDefault() {
        return defaultValue;
    }

    public void setOptional(boolean optional) {
        this.optional = optional;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    /**
     * An empty value is only valid for an optional option; anything else is
     * checked by the option's type.
     */
    public void checkOptionIsValid(String value)
        throws InvalidOptionValueException
    {
        if (value == null || value.length() == 0) {
            if (!optional) {
                throw new InvalidOptionValueException("A value is required for " + name);
            }
            return;
        }
        checkValue(value);
    }

    protected abstract void checkValue(String value)
        throws InvalidOptionValueException;
}
