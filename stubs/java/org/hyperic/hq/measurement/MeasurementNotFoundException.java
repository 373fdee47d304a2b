// Stand-in for the base server's error raised when a measurement does not exist.
package org.hyperic.hq.measurement;

public class MeasurementNotFoundException extends Exception {
}
