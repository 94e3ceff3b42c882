/*
 * Stand-in for a Bluetooth LE device under Robolectric; no real device is involved. For one
 * address it answers the GATT connection, offers the service with its write and notify
 * characteristics and the Device Information characteristics, and answers each write of the
 * library's with the bytes that the function given to it computes from them (null: no answer).
 * It also hands adverts to the LE scans that are running.
 */
package com.ttlock.bl.sdk.standin;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Function;

/**
 * Simulates one Bluetooth LE device under Robolectric: the constructor hooks connections to its
 * address, answerConnection offers the services and puts AnsweringCallback in front of the
 * library's callback, and that callback records each written frame and posts the answers
 * function's result as a notification. advertise hands scan results to the running LE scans.
 */
public class BleDeviceStandIn {

    public static final UUID SERVICE = UUID.fromString("00001910-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY = UUID.fromString("0000fff4-0000-1000-8000-00805f9b34fb");
    private static final UUID DEVICE_INFORMATION = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final String[][] FIRMWARE_INFO = {
            {"00002a24-0000-1000-8000-00805f9b34fb", "model-1"},
            {"00002a27-0000-1000-8000-00805f9b34fb", "hw-2"},
            {"00002a26-0000-1000-8000-00805f9b34fb", "fw-3"}};

    public final BluetoothDevice device;
    /**
     * Every frame the library wrote to the device, in order.
     */
    public final List<byte[]> received = new ArrayList<>();
    private final Function<byte[], byte[]> answers;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Grants the Bluetooth permissions and switches the adapter on; the application.
     */
    public static Application bluetoothOn() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        return app;
    }

    public BleDeviceStandIn(String address, Function<byte[], byte[]> answers) {
        this.answers = answers;
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setGattConnectionInterceptor(this::answerConnection);
    }

    private void answerConnection(BluetoothGatt gatt) {
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(NOTIFY,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(notify);
        BluetoothGattService information = new BluetoothGattService(DEVICE_INFORMATION, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (String[] info : FIRMWARE_INFO) {
            BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(UUID.fromString(info[0]),
                    BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
            characteristic.setValue(info[1]);
            information.addCharacteristic(characteristic);
        }
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).addDiscoverableService(information);
        shadowOf(gatt).allowCharacteristicNotification(notify);
        BluetoothGattCallback library = shadowOf(gatt).getGattCallback();
        shadowOf(gatt).setGattCallback(new AnsweringCallback(library, notify));
        handler.post(() -> shadowOf(gatt).notifyConnection(device.getAddress()));
    }

    /**
     * Hands the advert, with this device as its sender, to each running LE scan whose filters it
     * matches.
     */
    public void advertise(byte[] advert) {
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(advert), -60, 0);
        for (ShadowBluetoothLeScanner.ScanParams scan : new ArrayList<>(shadowOf(
                BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getActiveScans())) {
            for (ScanFilter filter : scan.scanFilters()) {
                if (filter.matches(result)) {
                    scan.scanCallback().onScanResult(1, result);
                    break;
                }
            }
        }
    }

    /**
     * Passes every event on to the library's callback, and answers each write with a
     * notification, posted to the main looper.
     */
    private class AnsweringCallback extends BluetoothGattCallback {
        private final BluetoothGattCallback library;
        private final BluetoothGattCharacteristic notify;

        AnsweringCallback(BluetoothGattCallback library, BluetoothGattCharacteristic notify) {
            this.library = library;
            this.notify = notify;
        }

        /**
         * Only these four events are passed on to the library; any other callback raised here,
         * such as onMtuChanged, reaches BluetoothGattCallback's empty default and is dropped.
         */
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            library.onConnectionStateChange(gatt, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            library.onServicesDiscovered(gatt, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            library.onDescriptorWrite(gatt, descriptor, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value, int status) {
            library.onCharacteristicRead(gatt, characteristic, value, status);
        }

        /**
         * Unlike a real connection, the library's own onCharacteristicWrite is never called. The
         * answer is also notified without checking whether the library enabled notifications
         * through the CCCD descriptor.
         */
        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            byte[] frame = shadowOf(gatt).getLatestWrittenBytes();
            received.add(frame);
            byte[] answer = answers.apply(frame);
            if (answer != null) {
                handler.post(() -> {
                    notify.setValue(answer);
                    library.onCharacteristicChanged(gatt, notify, answer);
                });
            }
        }
    }
}
