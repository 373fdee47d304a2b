// Stand-in for the base server's measurement start-up: holds the inserter incoming metric data goes to.
package org.hyperic.hq.measurement.server.session;

import java.util.List;

public class MeasurementStartupListener {
    // the classic inserter: hands each batch straight to the data manager
    private static DataInserter dataInserter = new DataInserter() {
        public void insertMetrics(List metricData) {
            DataManagerEJBImpl.getOne().addData(metricData);
        }
    };

    public static synchronized void setDataInserter(DataInserter inserter) {
        dataInserter = inserter;
    }

    public static synchronized DataInserter getDataInserter() {
        return dataInserter;
    }

    /** An agent's metric report (a List of DataPoint) arrives here and goes to the current inserter. */
    public static void metricReport(List points) throws InterruptedException {
        getDataInserter().insertMetrics(points);
    }
}
