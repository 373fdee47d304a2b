// Stand-in for the base server's agent-protocol argument carrying an agent's response time report.
package org.hyperic.hq.bizapp.shared.lather;

import java.util.List;

import org.hyperic.lather.LatherValue;

public class RtSendReport_args extends LatherValue {
    // the report's RtStats
    private List stats;

    public RtSendReport_args(List stats) {
        this.stats = stats;
    }

    public List getStats() {
        return stats;
    }
}
