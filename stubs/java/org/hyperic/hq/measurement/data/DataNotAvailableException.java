// Stand-in for the base server's error raised when no metric data is stored for a range.
package org.hyperic.hq.measurement.data;

public class DataNotAvailableException extends Exception {
    public DataNotAvailableException(String msg) {
        super(msg);
    }
}
