package com.ttlock.bl.sdk.electricmeter.model;

/**
 * One reply of the meter command server, as Gson reads it from the JSON body: the hex command for
 * the meter and the step that follows, or the meter's failure.
 */
public class ElectricMeterRequestResult {

    /**
     * Fields missing from the JSON keep their Java defaults: false, 0 or null.
     */
    private boolean success;
    private boolean finish;
    private String commandStr;
    private String nextCommand;
    private String nextCommandUsage;
    /**
     * 0 when the reply carries no meterCode.
     */
    private int meterCode;
    private String meterMsgEn;
    private String meterDetailInfo;

    public boolean isSuccess() {
        return success;
    }

    public boolean isFinish() {
        return finish;
    }

    public String getCommandStr() {
        return commandStr;
    }

    public String getNextCommand() {
        return nextCommand;
    }

    public String getNextCommandUsage() {
        return nextCommandUsage;
    }

    public int getMeterCode() {
        return meterCode;
    }

    public String getMeterMsgEn() {
        return meterMsgEn;
    }

    public String getMeterDetailInfo() {
        return meterDetailInfo;
    }
}
