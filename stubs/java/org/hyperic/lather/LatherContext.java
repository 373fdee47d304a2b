// Stand-in for the base server's agent-protocol call context.
package org.hyperic.lather;

public class LatherContext {
}
