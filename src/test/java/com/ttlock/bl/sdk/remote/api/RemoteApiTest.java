package com.ttlock.bl.sdk.remote.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ttlock.bl.sdk.device.Remote;
import com.ttlock.bl.sdk.remote.callback.ScanRemoteCallback;
import com.ttlock.bl.sdk.standin.BleDeviceStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RemoteApiTest {

    /**
     * A new RemoteApi for each test instance.
     */
    private final RemoteApi api = new RemoteApi();
    private BleDeviceStandIn stand;

    @Before
    public void setUp() {
        Application app = BleDeviceStandIn.bluetoothOn();
        assertTrue(api.isBluetoothEnabled(app));
        api.prepareGatt(app);
        // the remote answers each command with its command byte and status 0
        stand = new BleDeviceStandIn("20:00:00:00:00:01", frame -> new byte[]{frame[0], 0});
    }

    @Test
    public void scanFindsRemoteWithNameBatteryAndSettingMode() {
        List<Remote> found = new ArrayList<>();
        api.startScan(new ScanRemoteCallback() {
            @Override
            public void onScanRemoteSuccess(Remote remote) {
                found.add(remote);
            }

            @Override
            public void onScanFailed(int errorCode) {
            }
        });
        // The advert arrives during the scan; the name, battery and setting mode asserted below
        // are read from it.
        stand.advertise(new byte[]{3, 0x03, 0x10, 0x17, 3, 0x09, 'R', '7', 5, (byte) 0xff, 0, 0, 0x04, 90});
        api.stopScan();
        // Sent after stopScan; it must not add a second entry.
        stand.advertise(new byte[]{3, 0x03, 0x10, 0x17});

        assertEquals(1, found.size());
        Remote remote = found.get(0);
        assertEquals("R7", remote.getName());
        assertEquals(90, remote.getBatteryCapacity());
        assertTrue(remote.isSettingMode());
    }

    @Test
    public void setLockConnectsAndSendsTheCommandToThatRemote() {
        api.setLock(new Remote(stand.device));
        // Idling lets the connection finish and the command get written.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, stand.received.size());
        // The frame is compared byte for byte with the expected command.
        assertArrayEquals(new byte[]{0x01, 0x20, 0, 0, 0, 0, 0x01}, stand.received.get(0));
    }
}
