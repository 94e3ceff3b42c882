package com.ttlock.bl.sdk;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ttlock.bl.sdk.standin.BleDeviceStandIn;
import com.ttlock.bl.sdk.standin.MeterServerStandIn;
import com.ttlock.bl.sdk.standin.MeterStandIn;
import com.ttlock.bl.sdk.watermeter.api.WaterMeterClient;
import com.ttlock.bl.sdk.watermeter.callback.ConnectCallback;
import com.ttlock.bl.sdk.watermeter.callback.ReadDataCallback;
import com.ttlock.bl.sdk.watermeter.callback.ScanWaterMeterCallback;
import com.ttlock.bl.sdk.watermeter.callback.SetWaterOnOffCallback;
import com.ttlock.bl.sdk.watermeter.model.WaterMeter;
import com.ttlock.bl.sdk.watermeter.model.WaterMeterError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's example: an app finds a water meter, connects, switches its water off and reads
 * its data, against the stand-ins of the command server and of the meter; each callback prints.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadmeExampleTest {

    /**
     * The shared default client, so every callback and helper below drives the same instance.
     */
    private final WaterMeterClient client = WaterMeterClient.getDefault();
    /**
     * Set by the readData success, by a scan failure or by fail(); it ends the polling loop in
     * main().
     */
    private boolean done;

    @Test
    public void main() throws Exception {
        Application app = BleDeviceStandIn.bluetoothOn();
        MeterServerStandIn server = new MeterServerStandIn(0);
        MeterStandIn meter = new MeterStandIn();
        BleDeviceStandIn device = new BleDeviceStandIn("30:00:00:00:00:01", meter);

        client.prepareBTService(app);
        client.setClientParam("example-client", "example-token", server.url() + "/waterMeterCommand/executeCommand");
        client.startScan(new ScanWaterMeterCallback() {
            @Override
            public void onScanSuccess(WaterMeter waterMeter) {
                System.out.println("scan: found " + waterMeter.getName() + " at " + waterMeter.getAddress());
                // Stops scanning before connecting, so that a later advert of the same meter
                // cannot start a second connect chain.
                client.stopScan();
                client.connect(waterMeter, new ConnectCallback() {
                    @Override
                    public void onConnectSuccess(WaterMeter connected) {
                        System.out.println("connect: connected to " + connected.getAddress());
                        // Only a connected meter's address is passed on; the next two steps
                        // address the meter by MAC alone.
                        switchWaterOff(connected.getAddress());
                    }

                    @Override
                    public void onFail(WaterMeterError error) {
                        fail("connect", error);
                    }
                });
            }

            @Override
            public void onScanFailed(int errorCode) {
                System.out.println("scan: failed, " + errorCode);
                done = true;
            }
        });
        // Sent only after startScan, since an advert sent before the scan starts has no callback
        // to reach. It carries the service bytes the water client scans for (MeterBleTest uses the
        // same ones) and the name WM1.
        device.advertise(new byte[]{3, 0x03, 0x11, 0x14, 4, 0x09, 'W', 'M', '1'});

        // The callbacks run on the main looper; the server's answers reach it from other threads.
        for (long end = System.currentTimeMillis() + 5000; !done && System.currentTimeMillis() < end; Thread.sleep(5)) {
            // Each idle runs whatever callbacks are queued so far, so one pass may advance the
            // chain by a step or by none.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Stopped before the assertion, so a failed assertion or a timeout does not leave the
        // server running.
        server.stop();
        System.out.println("meter: water " + (meter.on ? "on" : "off"));
        assertFalse(meter.on);
    }

    /**
     * Second step of the chain: asks for the water off, and reads data only once that succeeds.
     */
    private void switchWaterOff(String mac) {
        client.setWaterOnOff(mac, false, new SetWaterOnOffCallback() {
            @Override
            public void onSetSuccess() {
                System.out.println("setWaterOnOff: water switched off");
                readData(mac);
            }

            @Override
            public void onFail(WaterMeterError error) {
                fail("setWaterOnOff", error);
            }
        });
    }

    /**
     * Last step: a successful read is the only path that ends the flow without a failure.
     */
    private void readData(String mac) {
        client.readData(mac, new ReadDataCallback() {
            @Override
            public void onReadSuccess() {
                System.out.println("readData: data read");
                done = true;
            }

            @Override
            public void onFail(WaterMeterError error) {
                fail("readData", error);
            }
        });
    }

    /**
     * Shared failure path for connect, switch and read. It only prints and ends the wait, leaving
     * the verdict to the assertion on the meter.
     */
    private void fail(String operation, WaterMeterError error) {
        System.out.println(operation + ": failed, " + error + " " + error.getDescription());
        done = true;
    }
}
