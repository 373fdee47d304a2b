package com.pelrazo.hq.reporting.server.session;

/**
 * Thrown when a report cannot be run.
 */
public class ReportingException extends Exception {
}
