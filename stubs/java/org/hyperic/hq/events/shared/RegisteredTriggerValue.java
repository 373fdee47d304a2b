// Stand-in for the base server's registered trigger value: the trigger class and its encoded config.
package org.hyperic.hq.events.shared;

import java.io.Serializable;

public class RegisteredTriggerValue implements Serializable {
    private Integer id;
    private String classname;
    private byte[] config;
    private long frequency;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public byte[] getConfig() {
        return config;
    }

    public void setConfig(byte[] config) {
        this.config = config;
    }

    public long getFrequency() {
        return frequency;
    }

    public void setFrequency(long frequency) {
        this.frequency = frequency;
    }
}
