// Stand-in for the base server's service type value, with its response time support flags.
package org.hyperic.hq.appdef.shared;

public class ServiceTypeValue extends AppdefResourceTypeValue {
    private boolean serviceRtSupported;
    private boolean euRtSupported;

    public ServiceTypeValue(Integer id, String name, boolean serviceRtSupported,
                            boolean euRtSupported) {
        super(AppdefEntityConstants.APPDEF_TYPE_SERVICE, id, name);
        this.serviceRtSupported = serviceRtSupported;
        this.euRtSupported = euRtSupported;
    }

    public boolean isServiceRtSupported() {
        return serviceRtSupported;
    }

    public boolean isEuRtSupported() {
        return euRtSupported;
    }
}
