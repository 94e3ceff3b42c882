/*
 * Holds a scanned or known BLE device: the BluetoothDevice, raw advert bytes, RSSI, name and
 * fields that subclasses decode. The scan constructor fills the advert fields, and the Parcel
 * constructor restores them in the same order writeToParcel writes them. date defaults to the
 * construction time.
 */
package com.ttlock.bl.sdk.device;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A Bluetooth LE device as seen in a scan or known by its address. Subclasses decode their own
 * advertising data in initial().
 */
public class TTDevice implements Parcelable {

    /**
     * Always builds a plain TTDevice; a subclass that must come back as its own type needs its own
     * CREATOR.
     */
    public static final Parcelable.Creator<TTDevice> CREATOR = new Parcelable.Creator<TTDevice>() {
        @Override
        public TTDevice createFromParcel(Parcel source) {
            return new TTDevice(source);
        }

        @Override
        public TTDevice[] newArray(int size) {
            return new TTDevice[size];
        }
    };

    protected BluetoothDevice device;
    /**
     * Stays null when the device was built from a BluetoothDevice alone.
     */
    protected byte[] scanRecord;
    protected int rssi;
    protected String name;
    /**
     * Copied from name at scan time; a later setName() does not change it.
     */
    protected String number;
    protected String mAddress;
    protected int batteryCapacity;
    protected boolean isSettingMode;
    protected long date = System.currentTimeMillis();

    public TTDevice() {
    }

    /**
     * device must be non-null; getName() can return null, so name may be null.
     */
    public TTDevice(BluetoothDevice device) {
        this.device = device;
        this.name = device.getName();
        this.mAddress = device.getAddress();
    }

    public TTDevice(ScanResult scanResult) {
        this(scanResult.getDevice());
        this.scanRecord = scanResult.getScanRecord().getBytes();
        this.rssi = scanResult.getRssi();
        this.number = name;
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    public TTDevice(Parcel in) {
        // Read order must match writeToParcel field for field; a new field goes in the same place
        // in both.
        date = in.readLong();
        device = in.readParcelable(BluetoothDevice.class.getClassLoader());
        scanRecord = in.createByteArray();
        name = in.readString();
        number = in.readString();
        mAddress = in.readString();
        rssi = in.readInt();
        batteryCapacity = in.readInt();
        // Stored as one byte; any nonzero value reads as true.
        isSettingMode = in.readByte() != 0;
    }

    /**
     * Decodes the advertising data; a plain device has nothing of its own to decode.
     */
    public void initial() {
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return mAddress;
    }

    public int getBatteryCapacity() {
        return batteryCapacity;
    }

    public boolean isSettingMode() {
        return isSettingMode;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(date);
        dest.writeParcelable(device, flags);
        dest.writeByteArray(scanRecord);
        dest.writeString(name);
        dest.writeString(number);
        dest.writeString(mAddress);
        dest.writeInt(rssi);
        dest.writeInt(batteryCapacity);
        dest.writeByte((byte) (isSettingMode ? 1 : 0));
    }
}
