/*
 * Holds service UUID strings in the Bluetooth base UUID form, named for electric meters, water
 * meters and door sensors, plus an int constant named for enabling Bluetooth.
 */
package com.ttlock.bl.sdk.constant;

public class BleConstant {
    public static final String UUID_SERVICE_ELECTRIC_METER = "00001410-0000-1000-8000-00805f9b34fb";
    public static final String UUID_SERVICE_Door_Sensor = "00001610-0000-1000-8000-00805f9b34fb";
    public static final String UUID_SERVICE_WATER_METER = "00001411-0000-1000-8000-00805f9b34fb";
    public static final String UUID_SERVICE_STANDALONE_DOOR_SENSOR = "00001611-0000-1000-8000-00805f9b34fb";
    public static final int REQUEST_ENABLE_BT = 1;
}
