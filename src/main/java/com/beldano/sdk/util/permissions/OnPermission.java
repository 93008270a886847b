package com.beldano.sdk.util.permissions;

import java.util.List;

/**
 * The answer to an XXPermissions request; exactly one method is called per request.
 */
public interface OnPermission {

    /**
     * Some or all permissions are granted.
     *
     * @param granted the granted ones
     * @param isAll   true when every requested permission is granted
     */
    void hasPermission(List<String> granted, boolean isAll);

    /**
     * None of the permissions is granted.
     *
     * @param denied the denied ones
     * @param quick  true when at least one of them can no longer be asked for here (denied
     *               for good, or only grantable in the system settings)
     */
    void noPermission(List<String> denied, boolean quick);
}
