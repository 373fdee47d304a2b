// Stand-in for the base server's page control (which page of a list, how big).
package org.hyperic.util.pager;

public class PageControl {
    public static final int SIZE_UNLIMITED = -1;

    public static final PageControl PAGE_ALL =
        new PageControl(0, SIZE_UNLIMITED);

    private int pagenum;
    private int pagesize;

    public PageControl(int pagenum, int pagesize) {
        this.pagenum  = pagenum;
        this.pagesize = pagesize;
    }

    public int getPagenum() {
        return pagenum;
    }

    public int getPagesize() {
        return pagesize;
    }

    /**
     * Index of the first element of the page in the whole list.
     */
    public int getPageEntityIndex() {
        return pagesize == SIZE_UNLIMITED ? 0 : pagenum * pagesize;
    }
}
