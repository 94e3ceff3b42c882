/*
 * Base class for one GATT link at a time: a subclass sets the service, write and notify UUIDs
 * through the setters, prepare() supplies the context and adapter, and connect() or
 * sendCommand(device, command) opens the link. Readiness builds up over a chain of callbacks
 * (connection state, service discovery, descriptor write, characteristic reads) and ends in
 * readFirmwareInfo(), which marks the link connected and sends any command queued by
 * sendCommand(device, command). A single main-looper timer is started by each write and cancelled
 * by each notification or disconnect. closeGatt() resets the link state, so any new connect starts
 * clean.
 */
package com.ttlock.bl.sdk.base;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ttlock.bl.sdk.device.TTDevice;
import com.ttlock.bl.sdk.entity.FirmwareInfo;
import com.ttlock.bl.sdk.util.LogUtil;

import java.util.UUID;
import java.util.concurrent.Executor;

/**
 * One GATT link to a device of type T. Connecting discovers the services, turns on notifications
 * of UUID_NODIFY, reads the Device Information service, and then calls connectCallback(). Each
 * notification goes to doWithData(); a command left unanswered for RESPONSE_TIMEOUT_MILLIS goes
 * to noResponseCallback(); every loss of the link goes to disconnectedCallback().
 */
public abstract class BaseGattCallbackHelper<T extends TTDevice> extends BluetoothGattCallback {

    /**
     * Ten seconds; sendCommand(byte[]) reposts the one timer on each write, so only the latest
     * command's deadline can fire.
     */
    public static final long RESPONSE_TIMEOUT_MILLIS = 10000;

    /**
     * The Bluetooth SIG Device Information service; when a device lacks it, firmwareInfo stays
     * null.
     */
    private static final UUID UUID_DEVICE_INFORMATION = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");
    /**
     * The Client Characteristic Configuration descriptor; writing ENABLE_NOTIFICATION_VALUE to it
     * makes the device send notifications.
     */
    private static final UUID UUID_CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * Model number, hardware revision and firmware revision, read in this order.
     */
    private static final UUID[] UUID_FIRMWARE_INFO = {
            UUID.fromString("00002a24-0000-1000-8000-00805f9b34fb"),
            UUID.fromString("00002a27-0000-1000-8000-00805f9b34fb"),
            UUID.fromString("00002a26-0000-1000-8000-00805f9b34fb")};

    /**
     * Set by prepare(); subclasses use it to look up devices by address.
     */
    protected BluetoothAdapter mBluetoothAdapter;
    protected AppExecutor mAppExecutor = new AppExecutor();
    /**
     * The device of the current or last link; closeGatt() leaves it set, so isConnected() also
     * checks the connected flag.
     */
    protected T device;

    /**
     * The application context, so the helper never holds an Activity; connectGatt() uses it, and
     * it stays null until prepare() runs.
     */
    private Context context;
    private BluetoothGatt bluetoothGatt;
    /**
     * Becomes true only once notifications are on and the information reads are done, not at
     * STATE_CONNECTED; closeGatt() clears it.
     */
    private boolean connected;
    private UUID uuidService;
    private UUID uuidWrite;
    private UUID uuidNotify;
    private FirmwareInfo firmwareInfo;
    /**
     * A command waiting for the link to be ready; readFirmwareInfo() sends it once, and
     * closeGatt() drops it when the link goes away.
     */
    private byte[] pendingCommand;
    /**
     * Each slot matches the same index of UUID_FIRMWARE_INFO and is filled by
     * onCharacteristicRead().
     */
    private final String[] firmwareValues = new String[UUID_FIRMWARE_INFO.length];
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One shared instance, because Handler.removeCallbacks() only cancels the same Runnable that
     * was posted.
     */
    private final Runnable noResponseTask = new Runnable() {
        @Override
        public void run() {
            noResponseCallback();
        }
    };

    /**
     * Runs work on the main looper.
     */
    public static class AppExecutor {
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        /**
         * post() always queues the work, even when the caller is already on the main thread.
         */
        private final Executor mainThread = new Executor() {
            @Override
            public void execute(Runnable command) {
                mainHandler.post(command);
            }
        };

        public Executor mainThread() {
            return mainThread;
        }
    }

    /**
     * UUID.fromString throws IllegalArgumentException on a malformed string; the three UUIDs must
     * be set before connect().
     */
    public void setUUID_SERVICE(String uuid) {
        uuidService = UUID.fromString(uuid);
    }

    public void setUUID_WRITE(String uuid) {
        uuidWrite = UUID.fromString(uuid);
    }

    public void setUUID_NODIFY(String uuid) {
        uuidNotify = UUID.fromString(uuid);
    }

    /**
     * Must run before connect(), which needs the stored context.
     */
    public void prepare(Context context) {
        this.context = context.getApplicationContext();
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();
    }

    /**
     * Drops any earlier link and opens a new one to the device.
     */
    public void connect(T device) {
        // Closing first also clears pendingCommand and connected, and it makes later events from
        // the old gatt fail the identity check in onConnectionStateChange().
        closeGatt();
        this.device = device;
        firmwareInfo = null;
        // autoConnect false asks for a direct connection attempt.
        bluetoothGatt = device.getDevice().connectGatt(context, false, this);
    }

    /**
     * Sends the command now when linked to the device, else links to it and sends the command
     * once connected.
     */
    public void sendCommand(T device, byte[] command) {
        if (isConnected(device.getAddress())) {
            sendCommand(command);
        } else {
            connect(device);
            // Set after connect() because connect() clears pendingCommand through closeGatt(); in
            // the reverse order the command would be lost.
            pendingCommand = command;
        }
    }

    public boolean isConnected(String mac) {
        // The address match ignores case, so "aa:bb:cc:dd:ee:ff" matches "AA:BB:CC:DD:EE:FF".
        return connected && device != null && device.getAddress().equalsIgnoreCase(mac);
    }

    public void disconnect() {
        if (bluetoothGatt != null) {
            bluetoothGatt.disconnect();
        }
    }

    public FirmwareInfo getFirmwareInfo() {
        return firmwareInfo;
    }

    /**
     * Writes the command to UUID_WRITE and starts waiting for the device's answer.
     */
    public void sendCommand(byte[] command) {
        BluetoothGattCharacteristic characteristic = getCharacteristic(uuidWrite);
        if (!connected || characteristic == null) {
            LogUtil.w("not connected, command dropped");
            return;
        }
        // Cancelling before reposting keeps the previous command's timeout from firing during this
        // one.
        handler.removeCallbacks(noResponseTask);
        handler.postDelayed(noResponseTask, RESPONSE_TIMEOUT_MILLIS);
        characteristic.setValue(command);
        bluetoothGatt.writeCharacteristic(characteristic);
    }

    public abstract void doWithData(byte[] value);

    public abstract void noResponseCallback();

    public abstract void connectCallback();

    public abstract void disconnectedCallback();

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        // Ignores events from a gatt that has been closed or replaced.
        if (gatt != bluetoothGatt) {
            return;
        }
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            // Setup continues in onServicesDiscovered().
            gatt.discoverServices();
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            // Cancels the timer so a no-response report is not added to the disconnect report.
            handler.removeCallbacks(noResponseTask);
            closeGatt();
            disconnectedCallback();
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        BluetoothGattCharacteristic notify = getCharacteristic(uuidNotify);
        // On any failure the link is dropped, which leads back through onConnectionStateChange()
        // to disconnectedCallback().
        if (status != BluetoothGatt.GATT_SUCCESS || notify == null || !gatt.setCharacteristicNotification(notify, true)) {
            LogUtil.w("service not usable: " + uuidService);
            gatt.disconnect();
            return;
        }
        BluetoothGattDescriptor descriptor = notify.getDescriptor(UUID_CCCD);
        // Without the descriptor the write step is skipped, and the information reads start at
        // once.
        if (descriptor == null) {
            readFirmwareInfo(0);
            return;
        }
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        // The chain continues in onDescriptorWrite().
        gatt.writeDescriptor(descriptor);
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        readFirmwareInfo(0);
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        // Reads run one at a time because Android GATT takes one operation at a time, so each
        // finished read starts the next at i + 1; reads of other characteristics are ignored.
        for (int i = 0; i < UUID_FIRMWARE_INFO.length; i++) {
            if (UUID_FIRMWARE_INFO[i].equals(characteristic.getUuid())) {
                byte[] value = characteristic.getValue();
                firmwareValues[i] = value == null ? null : new String(value);
                readFirmwareInfo(i + 1);
                return;
            }
        }
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        // uuidNotify must already be set, which the subclass constructor does.
        if (uuidNotify.equals(characteristic.getUuid())) {
            handler.removeCallbacks(noResponseTask);
            doWithData(characteristic.getValue());
        }
    }

    /**
     * Reads the Device Information characteristics one at a time from index; once all are read,
     * or the service lacks them, the link counts as connected.
     */
    private void readFirmwareInfo(int index) {
        // A missing characteristic, or one whose read fails to start, is skipped. For example, if
        // 2a27 is missing, the 2a24 read finishes, index 1 is skipped, 2a26 is read, and index 3
        // ends the loop.
        BluetoothGattService information = bluetoothGatt.getService(UUID_DEVICE_INFORMATION);
        for (int i = index; information != null && i < UUID_FIRMWARE_INFO.length; i++) {
            BluetoothGattCharacteristic characteristic = information.getCharacteristic(UUID_FIRMWARE_INFO[i]);
            if (characteristic != null && bluetoothGatt.readCharacteristic(characteristic)) {
                return;
            }
        }
        if (information != null) {
            firmwareInfo = new FirmwareInfo(firmwareValues[0], firmwareValues[1], firmwareValues[2]);
        }
        // This is set before the pending command, since sendCommand(byte[]) drops commands while
        // not connected.
        connected = true;
        if (pendingCommand != null) {
            sendCommand(pendingCommand);
            pendingCommand = null;
        }
        connectCallback();
    }

    private BluetoothGattCharacteristic getCharacteristic(UUID uuid) {
        // Returns null when there is no link or the service is missing; callers treat null as
        // unusable.
        BluetoothGattService service = bluetoothGatt == null ? null : bluetoothGatt.getService(uuidService);
        return service == null ? null : service.getCharacteristic(uuid);
    }

    /**
     * device and firmwareInfo are left as they are; connect() resets firmwareInfo.
     */
    private void closeGatt() {
        if (bluetoothGatt != null) {
            bluetoothGatt.close();
        }
        bluetoothGatt = null;
        connected = false;
        pendingCommand = null;
    }
}
