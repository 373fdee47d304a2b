// Stand-in for the base server's string config option.
package org.hyperic.util.config;

public class StringConfigOption extends ConfigOption {
    private boolean secret = false;
    private int     minLength = 0;

    public StringConfigOption(String name, String desc, String def) {
        super(name, desc, def);
    }

    public boolean isSecret() {
        return secret;
    }

    public void setSecret(boolean secret) {
        this.secret = secret;
    }

    public void setMinLength(int len) {
        this.minLength = len;
    }

    protected void checkValue(String value)
        throws InvalidOptionValueException
    {
        if (value.length() < minLength) {
            throw new InvalidOptionValueException(getName() + " must be at least " +
                                                  minLength + " characters");
        }
    }
}
