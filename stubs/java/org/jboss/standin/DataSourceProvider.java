// Stand-in for the application server's connection pool: hands Hibernate the connections of the server's data source.
package org.jboss.standin;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

import org.hibernate.connection.ConnectionProvider;

public class DataSourceProvider implements ConnectionProvider {
    public void configure(Properties props) {
    }

    public Connection getConnection() throws SQLException {
        return Server.dataSourceForHibernate().getConnection();
    }

    public void closeConnection(Connection conn) throws SQLException {
        conn.close();
    }

    public void close() {
    }

    public boolean supportsAggressiveRelease() {
        return false;
    }
}
