// Stand-in for the base server's network port config option.
package org.hyperic.util.config;

public class PortConfigOption extends IntegerConfigOption {

    public PortConfigOption(String name, String desc, Integer def) {
        super(name, desc, def);
        setMinValue(1);
        setMaxValue(65535);
    }
}
