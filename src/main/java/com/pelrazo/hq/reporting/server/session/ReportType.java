package com.pelrazo.hq.reporting.server.session;

import java.io.Serializable;

/**
 * The output kind a report is run into, known by its name.
 */
public class ReportType implements Serializable {
    private String name;

    public ReportType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
