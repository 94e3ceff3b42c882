package com.ttlock.bl.sdk.device;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;

/**
 * Multifunctional keypad parsed from BLE advertising data; while fingerprints are taken its
 * advert carries the progress.
 */
public class WirelessKeypad extends TTDevice {

    /**
     * 0 idle, 1 a fingerprint capture step, 2 the final result.
     */
    private int status;
    private int currentCount;
    private int totalCount;
    /**
     * With status 2: 0 success, 1 failed, 2 duplicate fingerprint.
     */
    private int result;

    public WirelessKeypad(BluetoothDevice device) {
        super(device);
    }

    public WirelessKeypad(ScanResult scanResult) {
        super(scanResult);
        // Runs after super() so scanRecord is set; the BluetoothDevice constructor never parses,
        // leaving the advert fields at 0.
        initial();
    }

    /**
     * Walks length/type/data advertising structures, same as in Remote. The manufacturer data
     * (type 0xff) holds, from i+2: flags (bit 0x4 setting mode), battery, status, current count,
     * total count, result.
     */
    @Override
    public void initial() {
        int len = 0;
        // The next structure starts one length byte plus len bytes later: length 3 at i = 0 covers
        // bytes 1 to 3, so the next starts at 4.
        for (int i = 0; i < scanRecord.length; i = i + len + 1) {
            // A length byte of 0x80 or more reads negative and ends the walk through the len <= 0
            // check.
            len = scanRecord[i];
            // Length 0 marks the end of the data, and the bound check stops a structure running
            // past the array.
            if (len <= 0 || i + len >= scanRecord.length)
                break;
            byte type = scanRecord[i + 1];
            switch (type) {
                case (byte) 0xff:
                    // len counts the type byte, so 7 means six data bytes at i+2 to i+7.
                    if (len < 7)
                        break;
                    isSettingMode = (scanRecord[i + 2] & 0x4) != 0;
                    batteryCapacity = scanRecord[i + 3];
                    status = scanRecord[i + 4];
                    currentCount = scanRecord[i + 5];
                    totalCount = scanRecord[i + 6];
                    result = scanRecord[i + 7];
                    break;
                case (byte) 0x09:
                    // The name is the len - 1 bytes after the type byte.
                    byte[] nameBytes = new byte[len - 1];
                    System.arraycopy(scanRecord, i + 2, nameBytes, 0, len - 1);
                    // A name already known from the BluetoothDevice wins; the advert name only
                    // fills a missing or empty one.
                    if (name == null || name.length() == 0) {
                        setName(new String(nameBytes));
                    }
                    break;
            }
        }
    }

    public int getStatus() {
        return status;
    }

    public int getCurrentCount() {
        return currentCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getResult() {
        return result;
    }
}
