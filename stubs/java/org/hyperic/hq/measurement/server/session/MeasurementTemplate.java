// Stand-in for the base server's measurement template: what a metric of a resource type is.
package org.hyperic.hq.measurement.server.session;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hyperic.hq.measurement.shared.MeasurementTemplateValue;

@Entity
@Table(name = "EAM_MEASUREMENT_TEMPL")
public class MeasurementTemplate {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;

    @Column(name = "name", nullable = false)
    private String name;

    @Column(name = "alias")
    private String alias;

    @Column(name = "units")
    private String units;

    // 0 dynamic; 1, 2 and 3 are the static and trend kinds
    @Column(name = "collection_type", nullable = false)
    private int collectionType;

    @Column(name = "category")
    private String category;

    public int getCollectionType() {
        return collectionType;
    }

    public MeasurementTemplateValue getMeasurementTemplateValue() {
        MeasurementTemplateValue v = new MeasurementTemplateValue();
        v.setId(id);
        v.setName(name);
        v.setAlias(alias);
        v.setUnits(units);
        v.setCollectionType(collectionType);
        return v;
    }
}
