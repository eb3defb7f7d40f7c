// Stand-in for the XXPermissions library's OnPermissionCallback (com.hjq.permissions).
package com.hjq.permissions;

import java.util.List;

/**
 * Result of {@link XXPermissions#request}: {@code all} is true when every permission was granted;
 * {@code never} is true when a denied permission may not be asked for again.
 */
public interface OnPermissionCallback {

    void onGranted(List<String> permissions, boolean all);

    default void onDenied(List<String> permissions, boolean never) {
    }
}
