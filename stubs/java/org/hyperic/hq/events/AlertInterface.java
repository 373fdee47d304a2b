// Stand-in for the base server's view of a fired alert.
package org.hyperic.hq.events;

public interface AlertInterface {
    AlertDefinitionInterface getAlertDefinitionInterface();
}
