// Stand-in for the base server's page control (which page of a list, how big, in which order).
package org.hyperic.util.pager;

public class PageControl {
    public static final int SIZE_UNLIMITED = -1;

    public static final int SORT_UNSORTED = 0;
    public static final int SORT_ASC      = 1;
    public static final int SORT_DESC     = 2;

    public static final PageControl PAGE_ALL =
        new PageControl(0, SIZE_UNLIMITED);

    private int pagenum;
    private int pagesize;
    private int sortorder = SORT_UNSORTED;

    public PageControl() {
        this(0, SIZE_UNLIMITED);
    }

    public PageControl(int pagenum, int pagesize) {
        this.pagenum  = pagenum;
        this.pagesize = pagesize;
    }

    public int getPagenum() {
        return pagenum;
    }

    public void setPagenum(int pagenum) {
        this.pagenum = pagenum;
    }

    public int getPagesize() {
        return pagesize;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }

    public int getSortorder() {
        return sortorder;
    }

    public void setSortorder(int sortorder) {
        this.sortorder = sortorder;
    }

    /**
     * Index of the first element of the page in the whole list.
     */
    public int getPageEntityIndex() {
        return pagesize == SIZE_UNLIMITED ? 0 : pagenum * pagesize;
    }
}
