// Stand-in for the base server's inventory error of the same name.
package org.hyperic.hq.appdef.shared;

public class AgentNotFoundException extends Exception {
}
