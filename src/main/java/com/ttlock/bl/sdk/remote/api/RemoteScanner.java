/*
 * Keeps one scanner whose platform scan callback is built once and reused, so stopScan can hand
 * the platform the same object startScan registered. Each startScan replaces the caller callback
 * that the platform callback forwards to, so only the latest caller hears results. Every advert,
 * repeats included, becomes a new Remote.
 */
package com.ttlock.bl.sdk.remote.api;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.ParcelUuid;

import com.ttlock.bl.sdk.device.Remote;
import com.ttlock.bl.sdk.remote.callback.ScanRemoteCallback;
import com.ttlock.bl.sdk.util.LogUtil;

import java.util.ArrayList;

/**
 * LE scan for remotes, shaped like the keypad scanner; each result becomes a Remote.
 */
class RemoteScanner {

    /**
     * Only advertisers listing this service reach the scan callback.
     */
    protected static String remoteServiceUuid = "00001710-0000-1000-8000-00805f9b34fb";
    private static final RemoteScanner INSTANCE = new RemoteScanner();
    private ScanCallback leScanCallback;
    private BluetoothLeScanner leScanner;
    private ScanRemoteCallback scanCallback;

    public static RemoteScanner getInstance() {
        return INSTANCE;
    }

    public void startScan(ScanRemoteCallback callback) {
        // Stored before the availability checks, so even a start that gives up replaces the
        // earlier caller.
        this.scanCallback = callback;
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (leScanner == null && bluetoothAdapter != null) {
            leScanner = bluetoothAdapter.getBluetoothLeScanner();
        }
        // With Bluetooth off or no adapter, the method returns after logging, and the caller gets
        // neither a result nor onScanFailed.
        if (leScanner == null) {
            LogUtil.w("BT le scanner not available");
            return;
        }
        if (leScanCallback == null) {
            leScanCallback = new ScanCallback() {
                @Override
                public void onScanFailed(int errorCode) {
                    scanCallback.onScanFailed(errorCode);
                }

                @Override
                public void onScanResult(int callbackType, ScanResult result) {
                    scanCallback.onScanRemoteSuccess(new Remote(result));
                }
            };
        }
        ScanSettings settings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
        ArrayList<ScanFilter> filters = new ArrayList<>();
        // The UUID is read on each start, so a change to remoteServiceUuid applies from the next
        // scan.
        filters.add(new ScanFilter.Builder().setServiceUuid(ParcelUuid.fromString(remoteServiceUuid)).build());
        leScanner.startScan(filters, settings, leScanCallback);
    }

    public void stopScan() {
        // Does nothing unless an earlier startScan got as far as building the platform callback.
        if (leScanCallback != null && leScanner != null) {
            leScanner.stopScan(leScanCallback);
        }
    }
}
