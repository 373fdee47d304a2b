// Stand-in for the base server's server value.
package org.hyperic.hq.appdef.shared;

public class ServerValue extends AppdefResourceValue {
    private ServerTypeValue serverType;
    private String installPath;
    private Integer platformId;

    public int getAppdefType() {
        return AppdefEntityConstants.APPDEF_TYPE_SERVER;
    }

    public ServerTypeValue getServerType() {
        return serverType;
    }

    public void setServerType(ServerTypeValue serverType) {
        this.serverType = serverType;
    }

    public String getInstallPath() {
        return installPath;
    }

    public void setInstallPath(String installPath) {
        this.installPath = installPath;
    }

    public void setPlatformId(Integer platformId) {
        this.platformId = platformId;
    }
}
