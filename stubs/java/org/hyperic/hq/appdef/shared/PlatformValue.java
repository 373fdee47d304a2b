// Stand-in for the base server's platform value.
package org.hyperic.hq.appdef.shared;

public class PlatformValue extends AppdefResourceValue {
    private String fqdn;
    private String address;
    private long mtime;
    private AgentValue agent;
    private PlatformTypeValue platformType;

    public int getAppdefType() {
        return AppdefEntityConstants.APPDEF_TYPE_PLATFORM;
    }

    public String getFqdn() {
        return fqdn;
    }

    public void setFqdn(String fqdn) {
        this.fqdn = fqdn;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public long getMTime() {
        return mtime;
    }

    public void setMTime(long mtime) {
        this.mtime = mtime;
    }

    public AgentValue getAgent() {
        return agent;
    }

    public void setAgent(AgentValue agent) {
        this.agent = agent;
    }

    public PlatformTypeValue getPlatformType() {
        return platformType;
    }

    public void setPlatformType(PlatformTypeValue platformType) {
        this.platformType = platformType;
    }
}
