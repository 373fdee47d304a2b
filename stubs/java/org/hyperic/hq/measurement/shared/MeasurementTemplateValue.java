// Stand-in for the base server's measurement template value object.
package org.hyperic.hq.measurement.shared;

import java.io.Serializable;

public class MeasurementTemplateValue implements Serializable {
    private Integer id;
    private String name;
    private String alias;
    private String units;
    private int collectionType;
    public void setId(Integer id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public void setAlias(String alias) { this.alias = alias; }
    public void setUnits(String units) { this.units = units; }
    public void setCollectionType(int t) { this.collectionType = t; }
}
