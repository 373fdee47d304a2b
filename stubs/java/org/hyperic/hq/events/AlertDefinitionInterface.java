// Stand-in for the base server's view of an alert definition.
package org.hyperic.hq.events;

public interface AlertDefinitionInterface {
    int getAppdefType();

    int getAppdefId();

    int getPriority();

    String getName();
}
