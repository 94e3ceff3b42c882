/*
 * Water-meter device model that extends the generic device with valve, billing, usage and battery
 * status. The status can come from decoding a BLE advertising record in initial(), from a Parcel,
 * or from the setters. The BluetoothDevice constructor sets none of these, so they stay 0.
 * writeToParcel and the Parcel constructor must handle the subclass fields in the same order,
 * after the superclass data.
 */
package com.ttlock.bl.sdk.watermeter.model;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.ttlock.bl.sdk.device.TTDevice;
import com.ttlock.bl.sdk.util.DigitUtil;

import java.util.Arrays;

public class WaterMeter extends TTDevice {

    /**
     * Lets Android rebuild a WaterMeter from a Parcel through the Parcel constructor.
     */
    public static final Parcelable.Creator<WaterMeter> CREATOR = new Parcelable.Creator<WaterMeter>() {
        @Override
        public WaterMeter createFromParcel(Parcel source) {
            return new WaterMeter(source);
        }

        @Override
        public WaterMeter[] newArray(int size) {
            return new WaterMeter[size];
        }
    };
    /**
     * payMode decoded from the advertising record is always 0 or 1, the values of these two
     * constants.
     */
    public static final int ENERGY_METERING_MODE = 0;
    public static final int PREPAID_MODE = 1;
    private int onOff;
    private int magneticInterference;
    private int payMode;
    private int waterValveMalfunction;
    private int electricQuantity;
    private double totalM3;
    private double remainderM3;
    private int version;

    public WaterMeter() {

    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one side alone
     * shifts every later value.
     */
    public WaterMeter(Parcel source) {
        super(source);
        this.onOff = source.readInt();
        this.payMode = source.readInt();
        this.waterValveMalfunction = source.readInt();
        this.magneticInterference = source.readInt();
        this.electricQuantity = source.readInt();
        this.totalM3 = source.readDouble();
        this.remainderM3 = source.readDouble();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WaterMeter(ScanResult scanResult) {
        super(scanResult);
        // Unlike the BluetoothDevice constructor, this one also decodes the status from
        // scanRecord.
        initial();
        // Logs the name at error level under the tag "tag" for every scan result built.
        Log.e("tag", "name:" + this.name);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WaterMeter(BluetoothDevice bluetoothDevice) {
        super(bluetoothDevice);
    }


    public int getElectricQuantity() {
        return electricQuantity;
    }


    public int getMagneticInterference() {
        return magneticInterference;
    }

    public int getOnOff() {
        return onOff;
    }

    public int getPayMode() {
        return payMode;
    }

    public double getRemainderM3() {
        return remainderM3;
    }

    public double getTotalM3() {
        return totalM3;
    }

    public int getWaterValveMalfunction() {
        return waterValveMalfunction;
    }

    @Override
    public void initial() {
        // Walks the record as length-prefixed fields: a length byte that counts the type byte and
        // the data, then the type byte.
        int startByte = 0;
        int len = scanRecord.length;

        while (startByte < len) {
            int fieldLength = this.scanRecord[startByte];
            // A zero length marks the padding after the last field, so parsing stops.
            if (fieldLength == 0)
                break;
            // Bytes are signed, so lengths above 127 read as negative; those, and fields that run
            // past the array, end the loop instead of throwing.
            if (fieldLength < 0 || startByte + fieldLength >= len)
                break;


            byte fieldType = this.scanRecord[startByte + 1];

            // 0xFF is the BLE manufacturer-specific data type; decoding needs the marker bytes
            // 0x11 then 0x14 and at least 18 bytes from the field start.
            if (fieldType == (byte) 0xFF && fieldLength >= 3) {
                byte part0 = this.scanRecord[startByte + 2];
                byte part1 = this.scanRecord[startByte + 3];
                if (part0 == 0x11 && part1 == 0x14 && startByte + 17 < len) {
                    this.version = this.scanRecord[startByte + 4];
                    // Only layout version 1 is decoded; any other version leaves the status fields
                    // as they were.
                    if (this.version == 1) {
                        // Status byte bits: bit 0 is inverted (set gives onOff 0), and bits 1 to 3
                        // map directly to interference, pay mode and valve fault. For example,
                        // 0x05 gives onOff 0, interference 0, payMode 1 and valve fault 0.
                        this.onOff = (this.scanRecord[startByte + 5] & 0x01) == 1 ? 0 : 1;
                        this.magneticInterference = (this.scanRecord[startByte + 5] & 0x02) == 0 ? 0 : 1;
                        this.payMode = (this.scanRecord[startByte + 5] & 0x04) == 0 ? 0 : 1;
                        this.waterValveMalfunction = (this.scanRecord[startByte + 5] & 0x08) == 0 ? 0 : 1;

                        // Usage is stored in hundredths: offsets 6 to 9 hold the total and 10 to
                        // 12 the remainder, so a raw 12345 becomes 123.45.
                        this.totalM3 = (double) DigitUtil.bytesToLong(Arrays.copyOfRange(this.scanRecord, startByte + 6, startByte + 10)) / 100;
                        this.remainderM3 = (double) DigitUtil.bytesToLong(Arrays.copyOfRange(this.scanRecord, startByte + 10, startByte + 13)) / 100;

                        // Setting mode is on when bit 0 of the byte at offset 13 is clear.
                        this.isSettingMode = (this.scanRecord[startByte + 13] & 0x01) == 0;
                        // Battery level is at offset 17, the last byte the length check above
                        // guarantees.
                        this.electricQuantity = this.scanRecord[startByte + 17];
                    }
                }
            } else if (fieldType == 0x09) {
                // 0x09 is the BLE complete local name type. The name is the fieldLength - 1 bytes
                // after the type byte, decoded with the default charset, and it is used only when
                // no name is set yet.
                byte[] nameField = new byte[fieldLength - 1];
                System.arraycopy(scanRecord, startByte + 2, nameField, 0, nameField.length);
                if (this.name == null || this.name.length() == 0)
                    setName(new String(nameField));
            }

            // Skips the length byte plus fieldLength to reach the next field.
            startByte += fieldLength + 1;
        }
    }

    public void setElectricQuantity(int electricQuantity) {
        this.electricQuantity = electricQuantity;
    }


    public void setMagneticInterference(int magneticInterference) {
        this.magneticInterference = magneticInterference;
    }

    public void setOnOff(int onOff) {
        this.onOff = onOff;
    }

    public void setPayMode(int payMode) {
        this.payMode = payMode;
    }

    public void setRemainderM3(double remainderM3) {
        this.remainderM3 = remainderM3;
    }

    public void setTotalM3(double totalM3) {
        this.totalM3 = totalM3;
    }

    public void setWaterValveMalfunction(int waterValveMalfunction) {
        this.waterValveMalfunction = waterValveMalfunction;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass data goes first to match the Parcel constructor, which calls super(source)
        // before reading these fields.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.onOff);
        dest.writeInt(this.payMode);
        dest.writeInt(this.waterValveMalfunction);
        dest.writeInt(this.magneticInterference);
        dest.writeInt(this.electricQuantity);
        dest.writeDouble(this.totalM3);
        dest.writeDouble(this.remainderM3);
    }
}
