/*
 * Checks the runtime permissions needed for Bluetooth LE scanning or connecting and reports the
 * answer at once through a BooleanCallback. When a permission is missing, it also asks the system
 * for it with request code 1. On Android 12 (S) and above, the check covers BLUETOOTH_SCAN and
 * BLUETOOTH_CONNECT. Below that, scanning depends on fine location and connecting needs no check.
 * A separate reflective helper turns an object's fields into a map.
 */
package app.permission;

import compat.PermissionCompat;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import com.ttlock.bl.sdk.util.LogUtil;

import java.lang.reflect.Field;
import java.util.HashMap;

public abstract class BlePermissionHelper {

    /**
     * These are requested together, and a scan check on S and above passes only when both are
     * granted.
     */
    public static final String[] scanPermissions = new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT};
    public static final String[] locationPermissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * Collects the fields declared by the object's own class, excluding inherited ones, keyed by
     * field name, and skips null values; a null object gives an empty map. An exception stops the
     * loop, so the map keeps only fields read before it.
     */
    public static HashMap toFieldMap(Object object) {
        HashMap<String, Object> result = new HashMap<>();
        if (object != null) {
            Field[] fields = object.getClass().getDeclaredFields();
            try {
                for (int j = 0; j < fields.length; j++) {
                    // Lets private fields be read through reflection.
                    fields[j].setAccessible(true);
                    if (fields[j].get(object) != null) {
                        result.put(fields[j].getName(), fields[j].get(object));
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return result;
    }

    /**
     * 检查连接权限
     *
     * @param activity
     * @param callback 是否通过
     */
    public static void checkConnectPermission(Activity activity, BooleanCallback callback) {
        boolean needsBluetoothPermissions = false;
        try {
            // BLUETOOTH_SCAN and BLUETOOTH_CONNECT are runtime permissions only from API 31, so
            // older devices report success without any check.
            needsBluetoothPermissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        if (needsBluetoothPermissions) {
            if (PermissionCompat.checkSelfPermission(activity, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                // False is reported before the request is made; the user's answer arrives through
                // the activity's permission-result handling, not through this callback.
                callback.onSuccess(false);
                LogUtil.d("no connect permission");
                String[] permissions = new String[]{Manifest.permission.BLUETOOTH_CONNECT};
                PermissionCompat.requestPermissions(activity, permissions, 1);
            }else{
                callback.onSuccess(true);
            }
        } else {
            callback.onSuccess(true);
        }

    }


    public static void checkScanPermission(Activity activity, BooleanCallback callback) {
        boolean needsBluetoothPermissions = false;
        try {
            needsBluetoothPermissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        if (needsBluetoothPermissions) {
            if (PermissionCompat.checkSelfPermission(activity, Manifest.permission.BLUETOOTH_SCAN)
                    == PackageManager.PERMISSION_GRANTED &&
                    PermissionCompat.checkSelfPermission(activity, Manifest.permission.BLUETOOTH_CONNECT)
                    == PackageManager.PERMISSION_GRANTED) {

                callback.onSuccess(true);
            } else {
                callback.onSuccess(false);
                LogUtil.d("no scan permission");
                // If either permission is missing, both are requested again.
                PermissionCompat.requestPermissions(activity, scanPermissions, 1);
            }
        } else {
            // Before S, scanning is gated on fine location permission.
            if (PermissionCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                callback.onSuccess(true);
            } else {
                callback.onSuccess(false);
                LogUtil.d("no scan permission");
                PermissionCompat.requestPermissions(activity, locationPermissions, 1);
            }
        }
    }
}
