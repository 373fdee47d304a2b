// Stand-in for the base server's page list (one page of a list, knowing the size of the whole list).
package org.hyperic.util.pager;

import java.util.ArrayList;

public class PageList extends ArrayList {
    private int totalSize = 0;

    public PageList() {
    }

    /**
     * The size of the whole list this page was taken from; never less than the page itself.
     */
    public int getTotalSize() {
        return Math.max(totalSize, size());
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }
}
