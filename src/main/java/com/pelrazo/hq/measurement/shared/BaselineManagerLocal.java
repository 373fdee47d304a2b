/*
 * Local EJB view for saving, finding and removing metric baselines, turning auto baselines on for
 * sets of entities and templates, and choosing measurements due for a baseline computation;
 * instances come from BaselineManagerLocalHome.create().
 */
package com.pelrazo.hq.measurement.shared;

import java.util.Map;

import javax.ejb.EJBLocalObject;
import javax.ejb.RemoveException;

import org.hyperic.hq.appdef.shared.AppdefEntityID;
import org.hyperic.hq.authz.shared.AuthzSubjectValue;
import org.hyperic.hq.authz.shared.PermissionException;
import org.hyperic.hq.measurement.BaselineCreationException;
import org.hyperic.hq.measurement.shared.BaselineValue;

/**
 * Local interface of the baseline manager session bean (BaselineManagerEJBImpl).
 */
public interface BaselineManagerLocal extends EJBLocalObject {

    /**
     * Returns the saved value; a PermissionException refuses the subject and a
     * BaselineCreationException reports a failed save.
     */
    public BaselineValue saveBaseline(AuthzSubjectValue subject, BaselineValue bval)
        throws BaselineCreationException, PermissionException;

    /**
     * Saves a computed {min, mean, max} as the auto-computed baseline of the measurement.
     */
    public BaselineValue saveCalcBaseline(Integer mid, long computeTime, double[] values)
        throws BaselineCreationException;

    public BaselineValue findBaseline(AuthzSubjectValue subject, Integer mid);

    /**
     * Baselines of the resource, mapped by measurement id.
     */
    public Map findBaselinesForResource(AuthzSubjectValue subject, AppdefEntityID id);

    public void removeBaseline(AuthzSubjectValue subject, Integer mid)
        throws RemoveException, PermissionException;

    /**
     * aeids and tids are arrays passed as given; removal and permission failures surface as the
     * declared checked exceptions.
     */
    public void removeBaselines(AuthzSubjectValue subject, AppdefEntityID[] aeids, Integer[] tids)
        throws RemoveException, PermissionException;

    public void enableAutoBaselines(AuthzSubjectValue subject, AppdefEntityID[] aeids, Integer[] tids)
        throws PermissionException;

    /**
     * Returns ids as Integer objects, taking window and max as given.
     */
    public Integer[] findMetricsForBaselineCalculation(long window, int max);
}
