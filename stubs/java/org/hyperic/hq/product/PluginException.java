// Stand-in for the base server's plugin error.
package org.hyperic.hq.product;

public class PluginException extends Exception {
    public PluginException(String msg) {
        super(msg);
    }

    public PluginException(String msg, Throwable t) {
        super(msg, t);
    }
}
