package com.pelrazo.hq;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import org.jboss.standin.Server;

/** Plain JDBC on the server's data source, for test rows and checks. */
public class Jdbc {
    public static void exec(String sql) throws Exception {
        Connection c = Server.getDataSource().getConnection();
        try {
            c.createStatement().execute(sql);
        } finally {
            c.close();
        }
    }

    /** Runs sql with its ? parameters set to args. */
    public static void exec(String sql, Object[] args) throws Exception {
        Connection c = Server.getDataSource().getConnection();
        try {
            PreparedStatement ps = c.prepareStatement(sql);
            for (int i = 0; i < args.length; i++) {
                ps.setObject(i + 1, args[i]);
            }
            ps.execute();
        } finally {
            c.close();
        }
    }

    /** The rows of the query, each row's columns joined by ' ', rows by ';'. */
    public static String rows(String sql) throws Exception {
        Connection c = Server.getDataSource().getConnection();
        try {
            Statement st = c.createStatement();
            ResultSet rs = st.executeQuery(sql);
            StringBuffer buf = new StringBuffer();
            int n = rs.getMetaData().getColumnCount();
            while (rs.next()) {
                if (buf.length() > 0) buf.append(';');
                for (int i = 1; i <= n; i++) {
                    if (i > 1) buf.append(' ');
                    buf.append(rs.getString(i));
                }
            }
            return buf.toString();
        } finally {
            c.close();
        }
    }

    /** A measurement of the test template 70000 (collection type 0), made once. */
    public static void measurement(int id, boolean candidate) throws Exception {
        exec("MERGE INTO EAM_MEASUREMENT_TEMPL (id, name, alias, units, collection_type, category) " +
             "VALUES (70000, 'Test Metric', 'Test', 'none', 0, 'UTILIZATION')");
        // Only a candidate is enabled and scheduled, so only it needs a baseline.
        exec("MERGE INTO EAM_MEASUREMENT (id, template_id, instance_id, appdef_type, enabled, coll_interval) " +
             "VALUES (" + id + ", 70000, 70000, 1, " + candidate + ", " + (candidate ? "60000" : "NULL") + ")");
    }
}
