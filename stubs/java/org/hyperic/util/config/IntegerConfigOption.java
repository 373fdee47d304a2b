// Stand-in for the base server's integer config option.
package org.hyperic.util.config;

public class IntegerConfigOption extends ConfigOption {
    private int minValue = Integer.MIN_VALUE;
    private int maxValue = Integer.MAX_VALUE;

    public IntegerConfigOption(String name, String desc, Integer def) {
        super(name, desc, def == null ? null : def.toString());
    }

    public void setMinValue(int v) {
        this.minValue = v;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int v) {
        this.maxValue = v;
    }

    protected void checkValue(String value)
        throws InvalidOptionValueException
    {
        int v;
        try {
            v = Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            throw new InvalidOptionValueException(getName() + " must be an integer");
        }
        if (v < minValue || v > maxValue) {
            throw new InvalidOptionValueException(getName() + " must be between " +
                                                  minValue + " and " + maxValue);
        }
    }
}
