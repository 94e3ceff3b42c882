/*
 * Models a scanned Bluetooth remote, filling its scene, setting-mode flag, battery level and name
 * from the raw advertising record. Instances come from a BluetoothDevice, from a ScanResult
 * (fields copied, then initial()), or from a Parcel whose read order mirrors writeToParcel.
 */
package com.ttlock.bl.sdk.device;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

public class Remote extends TTDevice {

    private byte scene;
    private long date;

    public Remote(BluetoothDevice device) {
        super(device);
        date = System.currentTimeMillis();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public Remote(ScanResult scanResult) {
        date = System.currentTimeMillis();
        device = scanResult.getDevice();
        scanRecord = scanResult.getScanRecord().getBytes();
        rssi = scanResult.getRssi();
        name = device.getName();
        number = name;
        mAddress = device.getAddress();
        initial();
    }

    @Override
    public void initial() {
        int len = 0;
        // Walks structures of length byte, type byte and data, the next starting len + 1 bytes on;
        // a zero or negative length, or one running past the record, ends the walk.
        for (int i = 0; i < scanRecord.length; i = i + len + 1) {
            len = scanRecord[i];
            if (len <= 0 || i + len >= scanRecord.length)
                break;
            byte type = scanRecord[i + 1];
            switch (type) {
                // Example: [6, 0xff, 5, 3, s, f, b] gives scene s, flags f at index 5 and battery
                // b at index 6; without the 5/3 marker, flags and battery sit one byte earlier.
                // Each break here leaves only the switch, so the walk goes on.
                case (byte) 0xff:
                    // the flags byte follows the scene byte only when the 5/3 marker is present
                    int offset = 5;
                    if (i + 5 >= scanRecord.length)
                        break;
                    if (scanRecord[i + 2] == 5 && scanRecord[i + 3] == 3)
                        scene = scanRecord[i + 4];
                    else
                        offset = 4;
                    if (i + offset + 1 >= scanRecord.length)
                        break;
                    // Setting mode is bit 0x4 of the flags byte.
                    isSettingMode = (scanRecord[i + offset] & 0x4) != 0 ? true : false;
                    batteryCapacity = scanRecord[i + offset + 1];
                    break;
                case (byte) 0x09:
                    // Type 0x09 holds the name in the len - 1 bytes after the type byte, decoded
                    // with the platform default charset.
                    byte[] nameBytes = new byte[len - 1];
                    System.arraycopy(scanRecord, i + 2, nameBytes, 0, len - 1);
                    if (name == null || name.length() == 0) {
                        setName(new String(nameBytes));
                    }
                    break;
            }
        }
    }

    @Override
    public long getDate() {
        return date;
    }

    @Override
    public void setDate(long date) {
        this.date = date;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; any change must be made in
     * both.
     */
    public Remote(Parcel in) {
        scene = in.readByte();
        date = in.readLong();
        device = in.readParcelable(BluetoothDevice.class.getClassLoader());
        scanRecord = in.createByteArray();
        name = in.readString();
        mAddress = in.readString();
        rssi = in.readInt();
        batteryCapacity = in.readInt();
        isSettingMode = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(scene);
        dest.writeLong(date);
        dest.writeParcelable(device, flags);
        dest.writeByteArray(scanRecord);
        dest.writeString(name);
        dest.writeString(mAddress);
        dest.writeInt(rssi);
        dest.writeInt(batteryCapacity);
        dest.writeByte((byte) (isSettingMode ? 1 : 0));
    }

    public static final Parcelable.Creator<Remote> CREATOR = new Parcelable.Creator<Remote>() {
        @Override
        public Remote createFromParcel(Parcel in) {
            return new Remote(in);
        }

        @Override
        public Remote[] newArray(int size) {
            return new Remote[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
