// Stand-in for the base server's measurement template value object.
package org.hyperic.hq.measurement.shared;

import java.io.Serializable;

public class MeasurementTemplateValue implements Serializable {
    private Integer id;
    private String name;
    private String alias;
    private String units;
    private int collectionType;

    public Integer getId() { return id; }
    public void setId(Integer id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getAlias() { return alias; }
    public void setAlias(String alias) { this.alias = alias; }
    public String getUnits() { return units; }
    public void setUnits(String units) { this.units = units; }
    public int getCollectionType() { return collectionType; }
    public void setCollectionType(int t) { this.collectionType = t; }
}
