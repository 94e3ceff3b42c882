package com.ttlock.bl.sdk.electricmeter.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ttlock.bl.sdk.electricmeter.callback.ConnectCallback;
import com.ttlock.bl.sdk.electricmeter.callback.ReadDataCallback;
import com.ttlock.bl.sdk.electricmeter.callback.ScanElectricMeterCallback;
import com.ttlock.bl.sdk.electricmeter.model.ElectricMeter;
import com.ttlock.bl.sdk.electricmeter.model.ElectricMeterError;
import com.ttlock.bl.sdk.standin.BleDeviceStandIn;
import com.ttlock.bl.sdk.watermeter.api.WaterMeterClient;
import com.ttlock.bl.sdk.watermeter.callback.ScanWaterMeterCallback;
import com.ttlock.bl.sdk.watermeter.model.WaterMeter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The BLE layer as the meter clients use it: scanning, connecting and losing the link.
 */
@RunWith(RobolectricTestRunner.class)
public class MeterBleTest {

    /**
     * Holds meters and errors alike, in arrival order; the tests cast entries back by position.
     */
    private final List<Object> events = new ArrayList<>();

    @Before
    public void setUp() {
        Application app = BleDeviceStandIn.bluetoothOn();
        // Both clients are prepared here because the scan test uses both in turn.
        ElectricMeterClient.getDefault().prepareBTService(app);
        WaterMeterClient.getDefault().prepareBTService(app);
    }

    /**
     * A fresh callback for each connect, recording the connected meter on success or the error on
     * failure.
     */
    private ConnectCallback connectCallback() {
        return new ConnectCallback() {
            @Override
            public void onConnectSuccess(ElectricMeter electricMeter) {
                events.add(electricMeter);
            }

            @Override
            public void onFail(ElectricMeterError error) {
                events.add(error);
            }
        };
    }

    @Test
    public void scanFindsElectricAndWaterMetersByTheirService() {
        BleDeviceStandIn electric = new BleDeviceStandIn("10:00:00:00:00:01", frame -> null);
        // The name is set on the shadow device because this advert has no name structure; the
        // assertion below expects the scanned meter to carry EM-1.
        shadowOf(electric.device).setName("EM-1");
        BleDeviceStandIn water = new BleDeviceStandIn("10:00:00:00:00:02", frame -> null);
        ElectricMeterClient.getDefault().startScan(new ScanElectricMeterCallback() {
            @Override
            public void onScanSuccess(ElectricMeter device) {
                events.add(device);
            }

            @Override
            public void onScanFailed(int errorCode) {
            }
        });
        // Both meters advertise while only the electric scan runs; only the electric one is
        // expected in events. No idling is needed, since the assertions later read events
        // directly.
        electric.advertise(new byte[]{3, 0x03, 0x10, 0x14});
        water.advertise(new byte[]{3, 0x03, 0x11, 0x14});
        // Stopped before the water scan starts, so the electric callback cannot receive the second
        // round of adverts.
        ElectricMeterClient.getDefault().stopScan();

        WaterMeterClient.getDefault().startScan(new ScanWaterMeterCallback() {
            @Override
            public void onScanSuccess(WaterMeter device) {
                events.add(device);
            }

            @Override
            public void onScanFailed(int errorCode) {
            }
        });
        electric.advertise(new byte[]{3, 0x03, 0x10, 0x14});
        // The water meter's name comes from the advert's name structure (WM2), unlike the electric
        // meter's.
        water.advertise(new byte[]{3, 0x03, 0x11, 0x14, 4, 0x09, 'W', 'M', '2'});
        WaterMeterClient.getDefault().stopScan();

        // Exactly two events means each scan reported only its own meter and nothing after its
        // stopScan.
        assertEquals(2, events.size());
        ElectricMeter electricMeter = (ElectricMeter) events.get(0);
        assertEquals("EM-1", electricMeter.getName());
        assertEquals("10:00:00:00:00:01", electricMeter.getAddress());
        WaterMeter waterMeter = (WaterMeter) events.get(1);
        assertEquals("WM2", waterMeter.getName());
        assertEquals("10:00:00:00:00:02", waterMeter.getAddress());
    }

    @Test
    public void connectByAddressAndByScannedMeter() {
        BleDeviceStandIn meter = new BleDeviceStandIn("10:00:00:00:00:03", frame -> null);
        ElectricMeterClient.getDefault().connect("10:00:00:00:00:03", connectCallback());
        // Idling runs the connection callbacks queued on the main looper; without it events would
        // still be empty.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("10:00:00:00:00:03", ((ElectricMeter) events.get(0)).getAddress());
        assertEquals("model-1", GattCallbackHelper.getInstance().getFirmwareInfo().getModelNum());

        ElectricMeter scanned = new ElectricMeter(meter.device);
        ElectricMeterClient.getDefault().connect(scanned, connectCallback());
        shadowOf(Looper.getMainLooper()).idle();
        // Success hands back the very object passed to connect, not a copy.
        assertSame(scanned, events.get(1));
        // Two entries show the first connect did not report a second time.
        assertEquals(2, events.size());
    }

    @Test
    public void disconnectFailsThePendingOperation() {
        new BleDeviceStandIn("10:00:00:00:00:04", frame -> null);
        ElectricMeterClient.getDefault().connect("10:00:00:00:00:04", connectCallback());
        shadowOf(Looper.getMainLooper()).idle();
        // Registers a read callback under key 7 as if a read were pending, so that the disconnect
        // has an operation to fail.
        ElectricMeterCallbackRegistry.getInstance().putCallback(7, (ReadDataCallback) new ReadDataCallback() {
            @Override
            public void onReadSuccess() {
            }

            @Override
            public void onFail(ElectricMeterError error) {
                events.add(error);
            }
        });
        ElectricMeterClient.getDefault().disconnect();
        shadowOf(Looper.getMainLooper()).idle();
        // Entry 0 is the meter from connect; entry 1 is the error the disconnect delivered to the
        // pending read callback.
        assertEquals(ElectricMeterError.ELECTRIC_METER_CONNECT_FAIL, events.get(1));
        assertEquals(false, GattCallbackHelper.getInstance().isConnected("10:00:00:00:00:04"));
    }

    @Test
    public void emptyAddressFailsAtOnce() {
        // An empty address fails before any BLE work, so the error is already recorded without
        // idling.
        ElectricMeterClient.getDefault().connect("", connectCallback());
        assertEquals(ElectricMeterError.DATA_FORMAT_ERROR, events.get(0));
    }
}
