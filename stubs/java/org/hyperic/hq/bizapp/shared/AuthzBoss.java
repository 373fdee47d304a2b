// Stand-in for the base server's authorization boss used by the shell.
package org.hyperic.hq.bizapp.shared;

import org.hyperic.hq.auth.shared.SessionNotFoundException;
import org.hyperic.hq.auth.shared.SessionTimeoutException;

public interface AuthzBoss {
    boolean hasAdminPermission(int sessionId) throws SessionNotFoundException, SessionTimeoutException;
}
