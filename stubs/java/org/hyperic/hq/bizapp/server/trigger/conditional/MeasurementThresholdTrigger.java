// Stand-in for the base server's trigger that fires when a measurement value compares true against a threshold.
package org.hyperic.hq.bizapp.server.trigger.conditional;

import org.hyperic.hq.appdef.shared.AppdefEntityID;
import org.hyperic.hq.bizapp.shared.ConditionalTriggerSchema;
import org.hyperic.hq.events.AbstractEvent;
import org.hyperic.hq.events.ActionExecuteException;
import org.hyperic.hq.events.ActionExecutionInfo;
import org.hyperic.hq.events.EventTypeException;
import org.hyperic.hq.events.InvalidTriggerDataException;
import org.hyperic.hq.events.ext.AbstractTrigger;
import org.hyperic.hq.events.server.session.AlertDefinition;
import org.hyperic.hq.events.shared.AlertConditionValue;
import org.hyperic.hq.events.shared.RegisteredTriggerValue;
import org.hyperic.hq.measurement.ext.MeasurementEvent;
import org.hyperic.util.config.ConfigResponse;
import org.hyperic.util.config.ConfigSchema;
import org.hyperic.util.config.EncodingException;
import org.hyperic.util.config.InvalidOptionException;
import org.hyperic.util.config.InvalidOptionValueException;

public class MeasurementThresholdTrigger extends AbstractTrigger implements ConditionalTriggerInterface {
    public static final String CFG_ID = "id";
    public static final String CFG_COMPARATOR = "comparator";
    public static final String CFG_THRESHOLD = "threshold";
    public static final String[] COMPARATORS = {"=", "!=", "<", ">", "<=", ">="};

    static {
        MAP_COND_TRIGGER.put(new Integer(1), MeasurementThresholdTrigger.class);
    }

    private Integer measurementID;
    private String comparator;
    private double threshold;

    public Integer getMeasurementID() {
        return measurementID;
    }

    public double getThreshold() {
        return threshold;
    }

    public void setThreshold(double threshold) {
        this.threshold = threshold;
    }

    public Class[] getInterestedEventTypes() {
        return new Class[] {MeasurementEvent.class};
    }

    public Integer[] getInterestedInstanceIDs(Class eventClass) {
        return new Integer[] {measurementID};
    }

    public ConfigSchema getConfigSchema() {
        return ConditionalTriggerSchema.getConfigSchema(1);
    }

    /** The settings every measurement condition shares: measurement id, comparator and threshold. */
    public ConfigResponse getSharedConfigResponse(AlertConditionValue cond) {
        ConfigResponse resp = new ConfigResponse();
        resp.setValue(CFG_ID, String.valueOf(cond.getMeasurementId()));
        resp.setValue(CFG_COMPARATOR, cond.getComparator());
        resp.setValue(CFG_THRESHOLD, String.valueOf(cond.getThreshold()));
        return resp;
    }

    public ConfigResponse getConfigResponse(AppdefEntityID id, AlertConditionValue cond)
        throws InvalidOptionException, InvalidOptionValueException {
        if (cond.getType() != 1) {
            throw new InvalidOptionValueException("Condition is not a threshold");
        }
        return getSharedConfigResponse(cond);
    }

    public void init(RegisteredTriggerValue tval) throws InvalidTriggerDataException {
        setTriggerValue(tval);
        ConfigResponse cfg;
        try {
            cfg = ConfigResponse.decode(tval.getConfig());
        } catch (EncodingException e) {
            throw new InvalidTriggerDataException(e);
        }
        String id = cfg.getValue(CFG_ID);
        String comp = cfg.getValue(CFG_COMPARATOR);
        String thresh = cfg.getValue(CFG_THRESHOLD);
        if (id == null || comp == null || thresh == null) {
            throw new InvalidTriggerDataException("Trigger config needs " + CFG_ID + ", " +
                                                  CFG_COMPARATOR + " and " + CFG_THRESHOLD);
        }
        if (!isComparator(comp)) {
            throw new InvalidTriggerDataException("Invalid comparator '" + comp + "'");
        }
        try {
            measurementID = Integer.valueOf(id);
            threshold = Double.parseDouble(thresh);
        } catch (NumberFormatException e) {
            throw new InvalidTriggerDataException(e);
        }
        comparator = comp;
    }

    private static boolean isComparator(String c) {
        for (int i = 0; i < COMPARATORS.length; i++) {
            if (COMPARATORS[i].equals(c)) {
                return true;
            }
        }
        return false;
    }

    /** True when value (comparator) threshold holds. */
    public boolean matches(double value) {
        if (comparator.equals("=")) {
            return value == threshold;
        } else if (comparator.equals("!=")) {
            return value != threshold;
        } else if (comparator.equals("<")) {
            return value < threshold;
        } else if (comparator.equals(">")) {
            return value > threshold;
        } else if (comparator.equals("<=")) {
            return value <= threshold;
        }
        return value >= threshold;
    }

    /** A measurement value that compares true fires the trigger: its alert definition's actions run. */
    public void processEvent(AbstractEvent e) throws EventTypeException, ActionExecuteException {
        if (!(e instanceof MeasurementEvent)) {
            throw new EventTypeException("Invalid event type passed: expected MeasurementEvent");
        }
        MeasurementEvent me = (MeasurementEvent) e;
        if (me.getValue() != null && matches(me.getValue().getValue())) {
            String reason = "Measurement " + measurementID + " value " + me.getValue().getValue() +
                " " + comparator + " " + threshold;
            try {
                AlertDefinition.fire(getTriggerValue().getAlertDefinitionId(),
                                     new ActionExecutionInfo(reason, reason));
            } catch (Exception ex) {
                throw new ActionExecuteException(ex);
            }
        }
    }
}
