// Stand-in for the base server's exception for a page that could not be fetched.
package org.hyperic.util.pager;

public class PageFetchException extends Exception {
    public PageFetchException(Throwable t) {
        super(t);
    }
}
