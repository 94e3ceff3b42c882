/*
 * Runs a low-latency Bluetooth LE scan that keeps only advertisements carrying the keypad service
 * UUID, and turns each result into a WirelessKeypad for a ScanKeypadCallback. The scanner is a
 * process-wide singleton. It fetches the default adapter and its LE scanner on first use and
 * builds one platform callback, which forwards to whatever ScanKeypadCallback the latest startScan
 * stored.
 */
package com.ttlock.bl.sdk.mulfunkeypad.api;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.ParcelUuid;

import com.ttlock.bl.sdk.device.WirelessKeypad;
import com.ttlock.bl.sdk.keypad.ScanKeypadCallback;
import com.ttlock.bl.sdk.util.LogUtil;

import java.util.ArrayList;

class BleKeypadScanner {

    /**
     * The only scan filter is built from this UUID, so devices that do not advertise it are never
     * reported.
     */
    protected static String keypadServiceUuid = "00001510-0000-1000-8000-00805f9b34fb";
    private static BleKeypadScanner INSTANCE = new BleKeypadScanner();
    /**
     * Built once and reused, so stopScan can pass the same instance the scan was started with.
     */
    private ScanCallback leScanCallback;
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothLeScanner leScanner;
    private ScanKeypadCallback scanCallback;

    /**
     * Constructor of this class.
     */
    public BleKeypadScanner() {
    }

    /**
     * Each step runs only while its field is still null, so repeated calls keep the first adapter,
     * scanner and callback. On a device with no adapter the scanner stays null.
     */
    private void initScanner() {
        if (bluetoothAdapter == null) {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        if (leScanner == null && bluetoothAdapter != null) {
            leScanner = bluetoothAdapter.getBluetoothLeScanner();
        }
        if (leScanCallback == null) {
            leScanCallback = new ScanCallback() {
                @Override
                public void onScanFailed(int errorCode) {
                    super.onScanFailed(errorCode);
                    // The field is read when the event arrives, so results and failures go to the
                    // callback given to the most recent startScan.
                    scanCallback.onScanFailed(errorCode);
                }

                @Override
                public void onScanResult(int callbackType, ScanResult result) {
                    super.onScanResult(callbackType, result);
                    scanCallback.onScanKeyboardSuccess(new WirelessKeypad(result));
                }
            };
        }


    }

    /**
     * Stop scanning the peripheral.
     */
    public void stopScan() {
        // Does nothing until a startScan has created both the scanner and the callback.
        if (leScanCallback != null && leScanner != null) {
            leScanner.stopScan(leScanCallback);
        }
    }

    public static BleKeypadScanner getInstance() {
        return INSTANCE;
    }

    public void startScan(ScanKeypadCallback callback) {
        initScanner();
        // Stored before the scanner check, so it is replaced even when no scan can start. In that
        // case the caller gets no result or failure call, only a warning log.
        this.scanCallback = callback;
        if (leScanner == null) {
            LogUtil.w("BT le scanner not available");
            return;
        }
        ScanSettings settings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
        ArrayList<ScanFilter> filters = new ArrayList<>();

        filters.add(new ScanFilter.Builder().setServiceUuid(ParcelUuid.fromString(keypadServiceUuid)).build());
        leScanner.startScan(filters, settings, leScanCallback);
    }
}
