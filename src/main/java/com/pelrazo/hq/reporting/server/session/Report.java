package com.pelrazo.hq.reporting.server.session;

import java.io.Serializable;

/**
 * A report that the report boss can run.
 */
public class Report implements Serializable {
}
