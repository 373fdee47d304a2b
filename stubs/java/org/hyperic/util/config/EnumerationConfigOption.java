// Stand-in for the base server's enumerated config option (one of a fixed list of values).
package org.hyperic.util.config;

public class EnumerationConfigOption extends ConfigOption {
    private String[] values;

    public EnumerationConfigOption(String name, String desc, String def, String[] values) {
        super(name, desc, def);
        this.values = values;
    }

    protected void checkValue(String value)
        throws InvalidOptionValueException
    {
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(value)) {
                return;
            }
        }
        StringBuffer msg = new StringBuffer(getName() + " must be one of:");
        for (int i = 0; i < values.length; i++) {
            msg.append(" ").append(values[i]);
        }
        throw new InvalidOptionValueException(msg.toString());
    }
}
