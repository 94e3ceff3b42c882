/*
 * Integer codes that name water-meter operations, with 0 meaning unknown; each value from 0 to 12
 * is used exactly once.
 */
package com.ttlock.bl.sdk.watermeter.model;

public class OperationType {

    public static final int UNKNOWN = 0;
    public static final int BIND_WATER_METER = 1;
    public static final int DELETE_WATER_METER = 2;
    public static final int SET_WORK_MODE = 3;
    public static final int SET_TOTAL_USAGE = 4;
    public static final int SET_WATER_ON_OFF = 5;
    public static final int CLEAR_METER = 6;
    public static final int READ_METER_DATA = 7;
    public static final int ENTER_DFU_MODE = 8;
    public static final int GET_FEATURE_VALUE =9;
    /**
     * CONNECT_WATER_METER is 11 and RECHARGE_METER is 10, so declaration order differs from
     * numeric order.
     */
    public static final int CONNECT_WATER_METER = 11;
    public static final int RECHARGE_METER = 10;
    public static final int SET_REMAINING_WATER = 12;


    public OperationType() {
    }
}
