package compat;

import android.app.Activity;
import android.os.Build;
import android.os.Process;

/**
 * Runtime permission checks and requests that also work below API 23, where permissions are
 * granted at install time and cannot be requested.
 */
public final class PermissionCompat {
    private PermissionCompat() {
    }

    /**
     * PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED for this app's process.
     */
    public static int checkSelfPermission(Activity activity, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From API 23 the runtime grant state is asked directly.
            return activity.checkSelfPermission(permission);
        }
        // Below API 23 this checks this process's pid and uid, which reflects the install-time
        // grants.
        return activity.checkPermission(permission, Process.myPid(), Process.myUid());
    }

    /**
     * Asks the user for the permissions; the answer arrives in the activity's
     * onRequestPermissionsResult with the request code. Below API 23 nothing is asked, since
     * permissions were settled at install time.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Below API 23 nothing is called and onRequestPermissionsResult never fires, so
            // callers must not wait for it there.
            activity.requestPermissions(permissions, requestCode);
        }
    }
}
