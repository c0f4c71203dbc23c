// Stand-in for the XXPermissions library's Permission constants (not served): the Android
// permission names the app uses.
package com.hjq.permissions;

public final class Permission {
    public static final String READ_EXTERNAL_STORAGE = "android.permission.READ_EXTERNAL_STORAGE";

    private Permission() {
    }
}
