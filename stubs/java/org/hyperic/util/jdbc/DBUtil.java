// Stand-in for the base server's JDBC helpers.
package org.hyperic.util.jdbc;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.sql.DataSource;

import org.apache.commons.logging.LogFactory;

public class DBUtil {
    public static Connection getConnByContext(Context ctx, String dsName) throws SQLException, NamingException {
        return ((DataSource) ctx.lookup(dsName)).getConnection();
    }

    /** The literal the database takes for a boolean column. */
    public static String getBooleanValue(boolean b, Connection conn) {
        return b ? "TRUE" : "FALSE";
    }

    public static void closeJDBCObjects(Object ctx, Connection conn, Statement stmt, ResultSet rs) {
        try {
            if (rs != null) rs.close();
            if (stmt != null) stmt.close();
            if (conn != null) conn.close();
        } catch (SQLException e) {
            LogFactory.getLog(DBUtil.class).warn(ctx + ": close failed", e);
        }
    }
}
