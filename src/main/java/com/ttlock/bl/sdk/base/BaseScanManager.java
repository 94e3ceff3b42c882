/*
 * Singleton that runs one LE scan at a time. startScan() stops any earlier scan, gets the default
 * adapter's LE scanner afresh, and starts a low-latency scan filtered on the given service UUID.
 * Its ScanCallback passes each result through createDevice() to the caller's callback. stopScan()
 * needs the same ScanCallback instance, so that instance is kept in a field.
 */
package com.ttlock.bl.sdk.base;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.ParcelUuid;

import com.ttlock.bl.sdk.constant.BleConstant;
import com.ttlock.bl.sdk.device.TTDevice;
import com.ttlock.bl.sdk.electricmeter.model.ElectricMeter;
import com.ttlock.bl.sdk.util.LogUtil;
import com.ttlock.bl.sdk.watermeter.model.WaterMeter;

import java.util.ArrayList;

/**
 * Runs one LE scan at a time, filtered on a service UUID; each result is handed on as the device
 * type of that UUID.
 */
public class BaseScanManager {

    /**
     * Created eagerly; every caller shares the one scanner and callback pair.
     */
    private static final BaseScanManager instance = new BaseScanManager();
    private BluetoothLeScanner leScanner;
    /**
     * The callback of the running scan, or null when no scan runs.
     */
    private ScanCallback leScanCallback;

    public static BaseScanManager getInstance() {
        return instance;
    }

    /**
     * A scan already running is stopped first, so its callback gets nothing more.
     */
    public void startScan(final String serviceUuid, final BaseScanCallback callback) {
        stopScan();
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Returns when there is no adapter, or when getBluetoothLeScanner() returns null, as it
        // does while Bluetooth is off.
        leScanner = bluetoothAdapter == null ? null : bluetoothAdapter.getBluetoothLeScanner();
        if (leScanner == null) {
            LogUtil.w("BT le scanner not available");
            return;
        }
        leScanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                // Each sighting makes a new device object, so one device can be reported many
                // times.
                callback.onScanSuccess(createDevice(serviceUuid, result));
            }

            @Override
            public void onScanFailed(int errorCode) {
                callback.onScanFailed(errorCode);
            }
        };
        ScanSettings settings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
        ArrayList<ScanFilter> filters = new ArrayList<>();
        // ParcelUuid.fromString throws on a malformed UUID, after any earlier scan has been
        // stopped.
        filters.add(new ScanFilter.Builder().setServiceUuid(ParcelUuid.fromString(serviceUuid)).build());
        leScanner.startScan(filters, settings, leScanCallback);
    }

    public void stopScan() {
        if (leScanner != null && leScanCallback != null) {
            leScanner.stopScan(leScanCallback);
        }
        // Cleared even when no scanner exists, so a later stopScan() does nothing.
        leScanCallback = null;
    }

    private static TTDevice createDevice(String serviceUuid, ScanResult result) {
        // The string switch uses equals(), so a UUID that differs from a constant only in letter
        // case falls to the default TTDevice.
        switch (serviceUuid) {
            case BleConstant.UUID_SERVICE_ELECTRIC_METER:
                return new ElectricMeter(result);
            case BleConstant.UUID_SERVICE_WATER_METER:
                return new WaterMeter(result);
            default:
                return new TTDevice(result);
        }
    }
}
