package com.pelrazo.hq.bizapp.server.trigger.conditional;

import javax.ejb.CreateException;
import javax.naming.NamingException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hyperic.hq.appdef.shared.AppdefEntityID;
import org.hyperic.hq.bizapp.server.trigger.conditional.ConditionalTriggerInterface;
import org.hyperic.hq.bizapp.server.trigger.conditional.MeasurementThresholdTrigger;
import org.hyperic.hq.bizapp.shared.ConditionalTriggerSchema;
import org.hyperic.hq.common.SystemException;
import org.hyperic.hq.events.AbstractEvent;
import org.hyperic.hq.events.ActionExecuteException;
import org.hyperic.hq.events.EventTypeException;
import org.hyperic.hq.events.InvalidTriggerDataException;
import org.hyperic.hq.events.shared.AlertConditionValue;
import org.hyperic.hq.events.shared.RegisteredTriggerValue;
import org.hyperic.hq.measurement.ext.BaselineChangeEvent;
import org.hyperic.hq.measurement.ext.MeasurementEvent;
import org.hyperic.hq.measurement.server.session.Baseline;
import org.hyperic.hq.measurement.server.session.DerivedMeasurement;
import org.hyperic.hq.measurement.shared.DerivedMeasurementManagerLocal;
import org.hyperic.hq.measurement.shared.DerivedMeasurementManagerUtil;
import org.hyperic.util.config.ConfigResponse;
import org.hyperic.util.config.ConfigSchema;
import org.hyperic.util.config.EncodingException;
import org.hyperic.util.config.InvalidOptionException;
import org.hyperic.util.config.InvalidOptionValueException;

/**
 * Conditional trigger for measurements compared against their baseline
 */
public class MeasurementBaselineTrigger
    extends MeasurementThresholdTrigger
{

    private Log log = LogFactory.getLog(
        MeasurementBaselineTrigger.class);

    private ValOpt baselineOpt;

    /**
     * Stays false until a threshold has been derived from a baseline. While false, measurement
     * events are dropped in processEvent.
     */
    private boolean enabled   = false;

    /**
     * Created on first use by getDmMan and reused after that.
     */
    private DerivedMeasurementManagerLocal dmMan = null;

    static {
        // 2 is the baseline condition type
        ConditionalTriggerInterface.MAP_COND_TRIGGER.put( 
            new Integer(2), MeasurementBaselineTrigger.class);
    }

    /**
     * Looks the manager up only once per trigger. Naming or creation failures are rethrown
     * unchecked as SystemException.
     */
    private DerivedMeasurementManagerLocal getDmMan() {
        if (dmMan == null) {
            try {
                dmMan = DerivedMeasurementManagerUtil.getLocalHome().create();
            } catch(CreateException e){
                throw new SystemException( e);
            } catch(NamingException e){
                throw new SystemException( e);
            }  
        }
        return dmMan;
    }

    /**
     * List of classes this trigger is concerned with.  This tells the
     * trigger manager that events of this type should be directed here.
     */
    public Class[]getInterestedEventTypes(){
        return new Class[] {MeasurementEvent.class,
                            BaselineChangeEvent.class};
    }

    /**
     * List of instances this trigger is concerned with.  These events
     * must be of the type returned by getInterestedEventTypes
     */  
    public Integer[] getInterestedInstanceIDs( Class eventClass) {
        // Baseline change events carry the measurement id too (not the baseline id), so the
        // trigger registers for it even before a baseline exists.
        return new Integer[]{this.getMeasurementID()};
    }

    /**
     * Returns ConfigSchema for the trigger.  This is used to define
     * the required data for instantiating the Trigger.  Some time later
     * the required data will be provided via getConfigResponse().
     *
     * @see #getConfigResponse(AppdefEntityID,AlertConditionValue)
     */
    public ConfigSchema getConfigSchema(){
        return ConditionalTriggerSchema.getConfigSchema(2); 
    }

    /**
     * Returns ConfigResponse necessary for initializing this trigger. Given
     * a ConfigurationSchema for this class, generate the actual data
     * for the classes.  This is used by the trigger manager to get a
     * configured trigger.
     *
     * @param id AppdefEntityID of the configuration being returned
     * @param cond AlertCondition the configuration is built from
     * @see #getConfigSchema()
     */
    public ConfigResponse getConfigResponse(AppdefEntityID    id,
                                            AlertConditionValue cond)
        throws InvalidOptionException, InvalidOptionValueException
    {
        // Check to make sure we're dealing with the right type of conditions
        if (cond.getType() != 2) {
            throw new InvalidOptionValueException("Condition is for Baseline");
        }

        // Starts with the settings shared with the threshold trigger, then adds the baseline
        // choice under "option".
        ConfigResponse resp = super.getSharedConfigResponse(cond);

        // Now set the baseline val option
        resp.setValue("option", cond.getOption());
        
        return resp;
    }

    /**
     * initialize the trigger with configuration data
     */
    public void init(RegisteredTriggerValue tval)
        throws InvalidTriggerDataException
    {
        super.init(tval);

        setTriggerValue(tval);

        String sbaselineVal;
        try {
            ConfigResponse triggerData = 
                ConfigResponse.decode(tval.getConfig());
            sbaselineVal = triggerData.getValue("option");
        } catch (EncodingException e) {
            throw new InvalidTriggerDataException(e);
        }
        
        // A config without "option" cannot choose a baseline figure, so init fails.
        if (sbaselineVal == null) {
            throw new InvalidTriggerDataException("option = '" +
                                                  sbaselineVal + "' ");
        }
        
        // The configured threshold is read as a whole percentage of the baseline figure. Any
        // fraction is dropped, so 150.7 becomes 150.
        int thresholdPercent = (int)getThreshold();
        baselineOpt =
            this.getBaselineValType(sbaselineVal,
                                    this.getMeasurementID(),
                                    thresholdPercent);
        
        // Replaces the configured threshold with the percentage applied to the baseline. If no
        // baseline exists yet, init still succeeds, but the trigger stays disabled until a
        // matching BaselineChangeEvent supplies one.
        try {
            this.setThreshold(baselineOpt.calcThreshold());
            enabled = true;
        } catch (InvalidTriggerDataException e) {
            // No value yet.  We should just keep going but stay
            // disabled.
            log.debug("Baseline not available yet");
        }
    }

    /**
     * process an event which was spawned from a source this trigger
     * is concerned with
     */
    public void processEvent(AbstractEvent e)
        throws EventTypeException, ActionExecuteException
    {
        // Deal with baseline change events.
        if (e instanceof BaselineChangeEvent) {
            // Baseline change events are matched against the measurement id here. They are not
            // matched against the baseline id.
            if (!e.getInstanceId().equals(this.getMeasurementID())) {
                // Not our issue
                return;               
            }

            // Recomputes the threshold on every matching change. If the baseline is gone, the
            // trigger is disabled so measurement events stop reaching the threshold check.
            try {
                this.setThreshold(baselineOpt.calcThreshold());
                enabled = true;
            } catch (InvalidTriggerDataException exc) {
                // No baseline
                enabled = false;
                log.debug("Baseline not available yet");
                return;
            }
        } else if (!enabled) {
            // Some other event, but of no interest to us
            return;
        } else {
            // A measurement event, handled by the threshold trigger
            super.processEvent(e);
        }
    }

    /*
     * calculate baseline option type that is used to calculate
     * threshold
     * @param {String} sBaselineVal
     * @param {Integer} mId
     * @param {int} thresholdPercent
     * @return {ValOpt}
     */
    protected ValOpt getBaselineValType(String sBaselineVal,
                                        Integer  mId,
                                        int thresholdPercent)
        throws InvalidTriggerDataException
    {
        ValOpt baselineVal;

        // Only "mean", "min" and "max" are accepted, and the comparison is case-sensitive. Any
        // other value fails init.
        if (sBaselineVal.equals("mean")) {
            baselineVal = new BaselineValOpt(thresholdPercent);
        } else if (sBaselineVal.equals("min")) {
            baselineVal = new MinValOpt(thresholdPercent);
        } else if (sBaselineVal.equals("max")) {
            baselineVal = new MaxValOpt(thresholdPercent);
        } else {
            throw new InvalidTriggerDataException(
                "Invalid baseline Val Option, '" + sBaselineVal + "'");
        }

        return baselineVal;
    }

    /**
     * Selects which baseline figure the threshold is derived from, and keeps the baseline loaded
     * most recently.
     */
    abstract private class ValOpt {
        int _threshPercent = 100;
        Baseline _bv = null;

        ValOpt(int thresholdPercent)
            throws InvalidTriggerDataException {
            _threshPercent = thresholdPercent;
        }

        /**
         * @return double as a threshold
         */
        abstract double calcThreshold()
            throws InvalidTriggerDataException;
        
        /**
         * Reloads the baseline on every call. A non-positive measurement id clears it without a
         * lookup. A positive id with no measurement throws.
         */
        void loadMeasurement()
            throws InvalidTriggerDataException {
            Integer mId = MeasurementBaselineTrigger.this.getMeasurementID();

            if (mId.intValue() > 0) {
                DerivedMeasurement dv =
                    MeasurementBaselineTrigger.this.getDmMan()
                                   .getMeasurement(MeasurementBaselineTrigger.this.getMeasurementID());
                if (dv == null) {
                    throw new InvalidTriggerDataException("Measurement " +
                                                          mId + " not found");
                }
                this._bv = dv.getBaseline();
            } else {
                this._bv = null;
            }
        }

        /**
         * Null until loadMeasurement has found a baseline.
         */
        Integer getBaselineId() {
            if (_bv != null) {
                return _bv.getId();
            } else {
                return null;
            }
        }
    }

    private class BaselineValOpt extends ValOpt {
        public BaselineValOpt(int thresholdPercent)
            throws InvalidTriggerDataException {
            super(thresholdPercent);
        }
        
        double calcThreshold()
            throws InvalidTriggerDataException {
            this.loadMeasurement();

            if (this._bv == null || this._bv.getMean() == null) {
                throw new InvalidTriggerDataException("Baseline has not been " +
                                                      "set for " +
                                         MeasurementBaselineTrigger.this
                                                 .getMeasurementID());
            }
            // For example, a mean of 200 with a percentage of 150 gives 300.0. Dividing by 100.0
            // keeps the fraction.
            return this._bv.getMean().doubleValue() * _threshPercent/100.0;
        }
    }

    private class MinValOpt extends ValOpt {
        public MinValOpt(int thresholdPercent)
            throws InvalidTriggerDataException {
            super(thresholdPercent);
        }
        
        double calcThreshold()
            throws InvalidTriggerDataException {
            this.loadMeasurement();

            if (this._bv == null || this._bv.getMinExpectedVal() == null) {
                throw new InvalidTriggerDataException("Min expected value has " +
                                                      "not been set for "+
                                          MeasurementBaselineTrigger.this
                                                 .getMeasurementID());
            }
            // For example, a minimum of 40 with a percentage of 50 gives 20.0.
            return this._bv.getMinExpectedVal().doubleValue() * _threshPercent
                / 100.0;
        }
    }

    private class MaxValOpt extends ValOpt {
        public MaxValOpt(int thresholdPercent)
            throws InvalidTriggerDataException {
            super(thresholdPercent);
        }
        
        double calcThreshold()
            throws InvalidTriggerDataException {
            this.loadMeasurement();

            if (this._bv == null || this._bv.getMaxExpectedVal() == null) {
                throw new InvalidTriggerDataException("Max expected value has " +
                                                      "not been set for "+
                                          MeasurementBaselineTrigger.this
                                                 .getMeasurementID());
            }
            // For example, a maximum of 80 with a percentage of 125 gives 100.0.
            return this._bv.getMaxExpectedVal().doubleValue() * _threshPercent
                / 100.0;
        }
    }
}
