package com.pelrazo.hq.reporting.server.session;

/**
 * Thrown when a report cannot be run.
 */
public class ReportingException extends Exception {
    public ReportingException(String msg) {
        super(msg);
    }

    public ReportingException(String msg, Throwable t) {
        super(msg, t);
    }
}
