/*
 * Models a scanned wireless door sensor, reading its scene, battery level and name from the raw
 * advertising record in initial(). It is built from a BluetoothDevice, from a ScanResult followed
 * by initial(), or from a Parcel read in the order writeToParcel writes.
 */
package com.ttlock.bl.sdk.device;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

public class WirelessDoorSensor extends TTDevice {

    private byte scene;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WirelessDoorSensor(BluetoothDevice device) {
        super(device);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WirelessDoorSensor(ScanResult scanResult) {
        super(scanResult);
        initial();
    }

    @Override
    public void initial() {
        int len = 0;
        // Each structure is length byte, type byte, data; a non-positive or overrunning length
        // ends the walk.
        for (int i = 0; i < scanRecord.length; i = i + len + 1) {
            len = scanRecord[i];
            if (len <= 0 || i + len >= scanRecord.length)
                break;
            byte type = scanRecord[i + 1];
            switch (type) {
                // Example: [6, 0xff, 5, 3, s, f, b] sets scene s and battery b; without the marker
                // the battery comes from index 5. A break here leaves only the switch, not the
                // loop.
                case (byte) 0xff:
                    // the battery byte is shifted by one when the 5/3 marker and scene byte are present
                    int offset = 5;
                    if (i + 5 >= scanRecord.length)
                        break;
                    if (scanRecord[i + 2] == 5 && scanRecord[i + 3] == 3)
                        scene = scanRecord[i + 4];
                    else
                        offset = 4;
                    if (i + offset + 1 >= scanRecord.length)
                        break;
                    // Set to true whenever a manufacturer block is long enough, whatever its flag
                    // bits.
                    isSettingMode = true;
                    batteryCapacity = scanRecord[i + offset + 1];
                    break;
                case (byte) 0x09:
                    byte[] nameBytes = new byte[len - 1];
                    System.arraycopy(scanRecord, i + 2, nameBytes, 0, len - 1);
                    // A name already taken from the device is kept.
                    if (name == null || name.length() == 0) {
                        setName(new String(nameBytes));
                    }
                    break;
            }
        }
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

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<WirelessDoorSensor> CREATOR = new Parcelable.Creator<WirelessDoorSensor>() {
        @Override
        public WirelessDoorSensor createFromParcel(Parcel in) {
            return new WirelessDoorSensor(in);
        }

        @Override
        public WirelessDoorSensor[] newArray(int size) {
            return new WirelessDoorSensor[size];
        }
    };

    /**
     * Mirrors the write order of writeToParcel field by field.
     */
    public WirelessDoorSensor(Parcel in) {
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

    /**
     * Field initializers run after the superclass constructor and before each constructor body, so
     * the Parcel constructor overwrites this creation time with the stored one.
     */
    private long date=System.currentTimeMillis();

}
