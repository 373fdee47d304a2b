// Stand-in for the base server's DAO factory: the base DAOs are built on it.
package org.hyperic.dao;

public abstract class DAOFactory {
    private static final DAOFactory BASE = new DAOFactory() {};

    public static DAOFactory getDAOFactory() {
        return BASE;
    }
}
