package com.pelrazo.hq.reporting.server.session;

import java.io.Serializable;

/**
 * A report that the report boss can run, known by its name.
 */
public class Report implements Serializable {
    private String name;

    public Report(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
