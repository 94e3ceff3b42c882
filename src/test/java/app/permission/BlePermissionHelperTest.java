/*
 * Runs BlePermissionHelper's scan and connect permission checks against a Robolectric activity,
 * granting permissions step by step. Each test reads both the request the activity last made and
 * the Boolean each check reports: a check that had to ask reports false, and one that finds
 * everything granted reports true. A last test covers toFieldMap.
 */
package app.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Build;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BlePermissionHelperTest {

    /**
     * JUnit makes a new instance per test, so each test starts with a fresh activity, no recorded
     * request and an empty answers list.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<Boolean> answers = new ArrayList<>();

    private void grant(String... permissions) {
        // Granted on the application, which the activity's permission checks read.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    private void assertRequested(String... permissions) {
        // Only the latest request is kept, so each call checks the one made just before it; every
        // request is expected to use code 1.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(permissions, request.requestedPermissions);
        assertEquals(1, request.requestCode);
    }

    @Test
    public void scanNeedsBothPermissionsAndRequestsBoth() {
        grant(Manifest.permission.BLUETOOTH_CONNECT);
        // BLUETOOTH_CONNECT is already granted yet still asked for: the scan check requests both
        // permissions whenever either is missing.
        BlePermissionHelper.checkScanPermission(activity, answers::add);
        assertRequested(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);

        grant(Manifest.permission.BLUETOOTH_SCAN);
        BlePermissionHelper.checkScanPermission(activity, answers::add);
        assertEquals(Arrays.asList(false, true), answers);
    }

    @Test
    public void connectRequestsConnectPermission() {
        BlePermissionHelper.checkConnectPermission(activity, answers::add);
        assertRequested(Manifest.permission.BLUETOOTH_CONNECT);

        grant(Manifest.permission.BLUETOOTH_CONNECT);
        BlePermissionHelper.checkConnectPermission(activity, answers::add);
        assertEquals(Arrays.asList(false, true), answers);
    }

    @Test
    public void beforeApi31ScanNeedsFineLocationAndConnectNothing() {
        // Only SDK 35's android-all is here, so the older version is set in place.
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 30);
        try {
            BlePermissionHelper.checkConnectPermission(activity, answers::add);
            // Null means the connect check asked for nothing at API 30, and its answer is the
            // leading true below.
            assertNull(shadowOf(activity).getLastRequestedPermission());
            BlePermissionHelper.checkScanPermission(activity, answers::add);
            assertRequested(Manifest.permission.ACCESS_FINE_LOCATION);

            grant(Manifest.permission.ACCESS_FINE_LOCATION);
            BlePermissionHelper.checkScanPermission(activity, answers::add);
            assertEquals(Arrays.asList(true, false, true), answers);
        } finally {
            // Restored in finally so a failed assertion does not leave later tests at API 30.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    static class Base {
        String inherited = "base";
    }

    static class Sample extends Base {
        String name = "lock";
        Integer unset;
        int count = 3;
    }

    @Test
    public void toFieldMapKeepsOwnNonNullFields() {
        HashMap<String, Object> expected = new HashMap<>();
        expected.put("name", "lock");
        expected.put("count", 3);
        // The inherited field and the null Integer are left out, and the int is boxed to 3.
        assertEquals(expected, BlePermissionHelper.toFieldMap(new Sample()));
    }
}
