/*
 * Immutable value holding the three Device Information strings that BaseGattCallbackHelper reads
 * after connecting.
 */
package com.ttlock.bl.sdk.entity;

/**
 * Model number, hardware and firmware revision, read from the Device Information service.
 */
public class FirmwareInfo {

    private String modelNum;
    private String hardwareRevision;
    private String firmwareRevision;

    /**
     * No checks are made; an argument is null when its characteristic was missing or returned no
     * value.
     */
    public FirmwareInfo(String modelNum, String hardwareRevision, String firmwareRevision) {
        this.modelNum = modelNum;
        this.hardwareRevision = hardwareRevision;
        this.firmwareRevision = firmwareRevision;
    }

    public String getModelNum() {
        return modelNum;
    }

    public String getHardwareRevision() {
        return hardwareRevision;
    }

    public String getFirmwareRevision() {
        return firmwareRevision;
    }
}
