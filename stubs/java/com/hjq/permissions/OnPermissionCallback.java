// Stand-in for the XXPermissions library's callback (not served): the result of
// XXPermissions.request, granted and denied permissions reported apart.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    /** all is true when every requested permission is granted. */
    void onGranted(List<String> permissions, boolean all);

    /** never is true when the system will no longer ask for any of them (denied for good). */
    void onDenied(List<String> permissions, boolean never);
}
