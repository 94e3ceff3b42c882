package com.ttlock.bl.sdk.electricmeter.model;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.os.Parcel;
import android.os.Parcelable;

import com.ttlock.bl.sdk.device.TTDevice;

/**
 * Electric meter built from a BLE scan result, a known device or a Parcel; it keeps only the
 * fields every device has.
 */
public class ElectricMeter extends TTDevice {

    /**
     * Lets a parcelled meter come back as ElectricMeter instead of the plain TTDevice that
     * TTDevice.CREATOR builds.
     */
    public static final Parcelable.Creator<ElectricMeter> CREATOR = new Parcelable.Creator<ElectricMeter>() {
        @Override
        public ElectricMeter createFromParcel(Parcel source) {
            return new ElectricMeter(source);
        }

        @Override
        public ElectricMeter[] newArray(int size) {
            return new ElectricMeter[size];
        }
    };

    public ElectricMeter(BluetoothDevice device) {
        super(device);
    }

    public ElectricMeter(ScanResult scanResult) {
        // Reads only the base fields; nothing meter-specific is parsed from the advert.
        super(scanResult);
    }

    public ElectricMeter(Parcel source) {
        super(source);
    }
}
