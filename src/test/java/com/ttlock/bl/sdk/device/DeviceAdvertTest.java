/*
 * Builds scan results from raw advertising bytes and checks what Remote, WirelessDoorSensor and
 * WaterMeter read from them: name, setting mode, battery and the meter's state, pay mode and
 * volumes. It also round-trips each through a Parcel and compares the copy with the original.
 */
package com.ttlock.bl.sdk.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Parcel;
import android.os.Parcelable;

import com.ttlock.bl.sdk.watermeter.model.WaterMeter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceAdvertTest {

    /**
     * Takes ints so that literals above 0x7f can be written without casts; each is narrowed to a
     * byte. ScanRecord.parseFromBytes splits the bytes into length-prefixed structures. The device
     * comes from the MAC, and RSSI -60 and timestamp 0 are fixed.
     */
    static ScanResult scan(String mac, int... advert) {
        byte[] bytes = new byte[advert.length];
        for (int i = 0; i < advert.length; i++) {
            bytes[i] = (byte) advert[i];
        }
        return new ScanResult(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac),
                ScanRecord.parseFromBytes(bytes), -60, 0);
    }

    /**
     * Writing moves the parcel's position to the end, so it is reset to 0 before the creator
     * reads; without the reset, createFromParcel would read nothing that was written.
     */
    static <T extends Parcelable> T roundTrip(T device, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        device.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return creator.createFromParcel(parcel);
    }

    @Test
    public void remoteReadsNameSceneFlagsAndBatteryAndSurvivesParcel() {
        Remote remote = new Remote(scan("11:22:33:44:55:66",
                3, 0x09, 'R', '1',
                6, 0xff, 5, 3, 7, 0x04, 88));
        assertEquals("R1", remote.getName());
        assertTrue(remote.isSettingMode());
        assertEquals(88, remote.getBatteryCapacity());

        // The copy is checked for the address as well, which the original's assertions do not
        // cover.
        Remote copy = roundTrip(remote, Remote.CREATOR);
        assertEquals("11:22:33:44:55:66", copy.getAddress());
        assertEquals("R1", copy.getName());
        assertEquals(88, copy.getBatteryCapacity());
        // The date is compared against the original's, not against a fixed value, since the test
        // never sets one.
        assertEquals(remote.getDate(), copy.getDate());
    }

    @Test
    public void remoteWithoutSceneMarkerReadsFlagsOneByteEarlier() {
        // The manufacturer structure here is one byte shorter than the one above; per the test's
        // name, the missing scene marker shifts where the flags and battery are read.
        Remote remote = new Remote(scan("11:22:33:44:55:66", 5, 0xff, 1, 2, 0x00, 40, 0));
        assertFalse(remote.isSettingMode());
        assertEquals(40, remote.getBatteryCapacity());
    }

    @Test
    public void doorSensorIsInSettingModeAndReadsBatteryAfterScene() {
        WirelessDoorSensor sensor = new WirelessDoorSensor(scan("AA:BB:CC:DD:EE:01",
                4, 0x09, 'D', 'S', '1',
                6, 0xff, 5, 3, 2, 0x00, 77));
        assertEquals("DS1", sensor.getName());
        assertTrue(sensor.isSettingMode());
        assertEquals(77, sensor.getBatteryCapacity());

        // Setting mode is checked on the copy too, so it must survive the parcel and not be
        // recomputed from a missing advert.
        WirelessDoorSensor copy = roundTrip(sensor, WirelessDoorSensor.CREATOR);
        assertEquals("DS1", copy.getName());
        assertEquals(77, copy.getBatteryCapacity());
        assertTrue(copy.isSettingMode());
    }

    @Test
    public void waterMeterReadsStateTotalAndRemainingAndSurvivesParcel() {
        WaterMeter meter = new WaterMeter(scan("AA:BB:CC:DD:EE:02",
                3, 0x09, 'W', 'M',
                // 0x11 0x14 marker, version 1, flags (on, prepaid), total 123.45, remaining 6.78
                0x11, 0xff, 0x11, 0x14, 1, 0x04, 0, 0, 0x30, 0x39, 0, 0x02, 0xA6, 0x00, 0, 0, 0, 64));
        assertEquals("WM", meter.getName());
        // getOnOff reports 1 for the state the comment above calls on.
        assertEquals(1, meter.getOnOff());
        assertEquals(WaterMeter.PREPAID_MODE, meter.getPayMode());
        assertEquals(123.45, meter.getTotalM3(), 1e-9);
        assertEquals(6.78, meter.getRemainderM3(), 1e-9);
        assertTrue(meter.isSettingMode());
        assertEquals(64, meter.getElectricQuantity());

        // Volumes are compared with a 1e-9 tolerance because they are doubles.
        WaterMeter copy = roundTrip(meter, WaterMeter.CREATOR);
        assertEquals("AA:BB:CC:DD:EE:02", copy.getAddress());
        assertEquals("WM", copy.getName());
        assertEquals(1, copy.getOnOff());
        assertEquals(123.45, copy.getTotalM3(), 1e-9);
        assertEquals(6.78, copy.getRemainderM3(), 1e-9);
    }
}
