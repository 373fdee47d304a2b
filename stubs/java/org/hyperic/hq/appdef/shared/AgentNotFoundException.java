// Stand-in for the base server's inventory error of the same name.
package org.hyperic.hq.appdef.shared;

public class AgentNotFoundException extends Exception {
    public AgentNotFoundException() {
        super();
    }

    public AgentNotFoundException(String msg) {
        super(msg);
    }

    public AgentNotFoundException(Throwable t) {
        super(t);
    }

    public AgentNotFoundException(String msg, Throwable t) {
        super(msg, t);
    }
}
