// Stand-in for the base server's service value.
package org.hyperic.hq.appdef.shared;

public class ServiceValue extends AppdefResourceValue {
    private ServiceTypeValue serviceType;
    private Integer serverId;

    public int getAppdefType() {
        return AppdefEntityConstants.APPDEF_TYPE_SERVICE;
    }

    public ServiceTypeValue getServiceType() {
        return serviceType;
    }

    public void setServiceType(ServiceTypeValue serviceType) {
        this.serviceType = serviceType;
    }

    public Integer getServerId() {
        return serverId;
    }

    public void setServerId(Integer serverId) {
        this.serverId = serverId;
    }
}
