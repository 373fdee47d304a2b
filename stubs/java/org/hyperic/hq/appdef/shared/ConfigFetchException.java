// Stand-in for the base server's error for a missing entity configuration.
package org.hyperic.hq.appdef.shared;

public class ConfigFetchException extends Exception {
    private String productType;
    private AppdefEntityID entity;

    public ConfigFetchException(String productType, AppdefEntityID entity) {
        super("No " + productType + " configuration found for " + entity);
        this.productType = productType;
        this.entity = entity;
    }

    public String getProductType() {
        return productType;
    }

    public AppdefEntityID getEntity() {
        return entity;
    }
}
