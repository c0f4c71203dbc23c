// Stand-in for the XXPermissions library (not served): checks permissions through the Android
// permission API and asks the system for the missing ones through the Activity permission
// request, from a headless fragment added to the calling FragmentActivity.
package com.hjq.permissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class XXPermissions {
    private final Context context;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public static boolean isGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    public XXPermissions permission(String... permissions) {
        Collections.addAll(this.permissions, permissions);
        return this;
    }

    /** Reports at once when all are granted; otherwise asks the system (context must be a FragmentActivity). */
    public void request(OnPermissionCallback callback) {
        boolean all = true;
        for (String permission : permissions) {
            all &= isGranted(context, permission);
        }
        if (all) {
            callback.onGranted(new ArrayList<>(permissions), true);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = permissions;
        fragment.callback = callback;
        ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                .add(fragment, "XXPermissions").commitAllowingStateLoss();
    }

    /** Asks once, reports the result and removes itself. */
    public static final class RequestFragment extends Fragment {
        private List<String> permissions;
        private OnPermissionCallback callback;
        private final ActivityResultLauncher<String[]> launcher = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(), this::report);

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (callback == null) {
                // Recreated by the system after the activity was: nobody waits for this request.
                remove();
                return;
            }
            launcher.launch(permissions.toArray(new String[0]));
        }

        private void report(Map<String, Boolean> result) {
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            boolean never = true;
            for (String permission : permissions) {
                if (Boolean.TRUE.equals(result.get(permission))) {
                    granted.add(permission);
                } else {
                    denied.add(permission);
                    never &= !shouldShowRequestPermissionRationale(permission);
                }
            }
            remove();
            if (!granted.isEmpty()) {
                callback.onGranted(granted, denied.isEmpty());
            }
            if (!denied.isEmpty()) {
                callback.onDenied(denied, never);
            }
        }

        private void remove() {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
