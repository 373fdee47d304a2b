// Stand-in for the base server's agent-protocol value passed to and returned from a dispatched call.
package org.hyperic.lather;

import java.io.Serializable;

public class LatherValue implements Serializable {
}
