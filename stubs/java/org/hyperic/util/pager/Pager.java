// Stand-in for the base server's pager (cuts a page out of a collection, processing each element).
package org.hyperic.util.pager;

import java.util.Collection;
import java.util.Iterator;

public class Pager {
    private PagerProcessor processor;

    private Pager(PagerProcessor processor) {
        this.processor = processor;
    }

    /**
     * @param processorClass name of a class implementing PagerProcessor with a no-arg constructor
     */
    public static Pager getPager(String processorClass)
        throws ClassNotFoundException, InstantiationException, IllegalAccessException
    {
        Class c = Class.forName(processorClass);
        return new Pager((PagerProcessor) c.newInstance());
    }

    /** A pager that returns the elements as they are. */
    public static Pager getDefaultPager() {
        return new Pager(new PagerProcessor() {
            public Object processElement(Object o) {
                return o;
            }
        });
    }

    public PageList seek(Collection c, PageControl pc) {
        PageList res = new PageList();
        if (c == null) {
            return res;
        }
        if (pc == null) {
            pc = PageControl.PAGE_ALL;
        }
        int first = pc.getPageEntityIndex();
        int pagesize = pc.getPagesize();
        int i = 0;
        for (Iterator it = c.iterator(); it.hasNext(); i++) {
            Object o = it.next();
            if (i < first) {
                continue;
            }
            if (pagesize != PageControl.SIZE_UNLIMITED && i >= first + pagesize) {
                break;
            }
            res.add(processor.processElement(o));
        }
        res.setTotalSize(c.size());
        return res;
    }
}
