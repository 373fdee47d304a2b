// Stand-in for the base server's page list (one page of a list, knowing the size of the whole list).
package org.hyperic.util.pager;

import java.util.ArrayList;
import java.util.Collection;

public class PageList extends ArrayList {
    private int totalSize = 0;

    public PageList() {
    }

    public PageList(Collection c, int totalSize) {
        super(c);
        this.totalSize = totalSize;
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
