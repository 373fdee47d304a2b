// Stand-in for the base server's pager processor (turns each element of a paged list into what is returned).
package org.hyperic.util.pager;

public interface PagerProcessor {
    public Object processElement(Object o);
}
