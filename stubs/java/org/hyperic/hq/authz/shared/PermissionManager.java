// Stand-in for the base server's permission manager.
package org.hyperic.hq.authz.shared;

import java.util.List;

public interface PermissionManager {
    List getAllOperations(AuthzSubjectValue subject, Object pc);

    boolean hasAdminPermission(Integer subjectId);
}
