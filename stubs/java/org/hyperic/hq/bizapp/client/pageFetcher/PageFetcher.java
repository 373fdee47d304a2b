// Stand-in for the base server's page fetcher: hands the shell one page of results at a time.
package org.hyperic.hq.bizapp.client.pageFetcher;

import java.io.PrintStream;

import org.hyperic.util.pager.PageControl;
import org.hyperic.util.pager.PageFetchException;
import org.hyperic.util.pager.PageList;

public abstract class PageFetcher {
    public abstract PageList getPage(PageControl pc) throws PageFetchException;

    /**
     * Prints one page, one element a line.
     */
    public void printPage(PrintStream out, PageList page) {
        for (int i = 0; i < page.size(); i++) {
            out.println(page.get(i));
        }
    }
}
