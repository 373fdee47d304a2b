// Stand-in for the base server's boolean config option.
package org.hyperic.util.config;

public class BooleanConfigOption extends ConfigOption {

    public BooleanConfigOption(String name, String desc, boolean def) {
        super(name, desc, String.valueOf(def));
    }

    protected void checkValue(String value)
        throws InvalidOptionValueException
    {
        if (!value.equals("true") && !value.equals("false")) {
            throw new InvalidOptionValueException(getName() + " must be true or false");
        }
    }
}
