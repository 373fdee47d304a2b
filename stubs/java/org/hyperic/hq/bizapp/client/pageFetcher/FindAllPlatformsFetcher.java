// Stand-in for the base server's fetcher of all platforms, a page at a time.
package org.hyperic.hq.bizapp.client.pageFetcher;

import org.hyperic.hq.bizapp.shared.AppdefBoss;
import org.hyperic.util.pager.PageControl;
import org.hyperic.util.pager.PageFetchException;
import org.hyperic.util.pager.PageList;

public class FindAllPlatformsFetcher extends PageFetcher {
    private AppdefBoss boss;
    private int authToken;

    public FindAllPlatformsFetcher(AppdefBoss boss, int authToken) {
        this.boss = boss;
        this.authToken = authToken;
    }

    /**
     * A page of PlatformValue.
     */
    public PageList getPage(PageControl pc) throws PageFetchException {
        try {
            return boss.findAllPlatforms(authToken, pc);
        } catch (Exception e) {
            throw new PageFetchException(e);
        }
    }
}
