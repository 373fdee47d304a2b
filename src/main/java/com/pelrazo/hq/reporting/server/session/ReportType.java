package com.pelrazo.hq.reporting.server.session;

import java.io.Serializable;

/**
 * The output kind a report is run into.
 */
public class ReportType implements Serializable {
}
