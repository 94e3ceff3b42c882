/*
 * Failures reported to electric meter callbacks, each carrying a numeric code and a message;
 * description starts as the message and subCode as 0.
 */
package com.ttlock.bl.sdk.electricmeter.model;

public enum ElectricMeterError {

    /**
     * METER_NO_RESPONSE and the next two use 0x200 codes; the connect and format codes use 0x400.
     */
    METER_NO_RESPONSE(0x200, "meter no response"),
    /**
     * 0x201 is 513, one above METER_NO_RESPONSE's 512.
     */
    NET_ERROR(0x201, "request failed, please check network"),
    REQUEST_ERROR(0x202, "request failed"),

    ELECTRIC_METER_CONNECT_FAIL(0x0400, "device connect time out"),

    DATA_FORMAT_ERROR(0x0403, "parameter format or content is incorrect");


    /**
     * Each enum constant is a single shared instance, so a setter call changes that value for
     * every later user in the process.
     */
    private int errorCode;

    private String errorMsg;

    /**
     * Stays 0 until setSubCode() is called.
     */
    private int subCode;

    private String description;

    ElectricMeterError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.description = errorMsg;
    }

    public String getDescription() {
        return description;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public int getSubCode() {
        return subCode;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setSubCode(int subCode) {
        this.subCode = subCode;
    }
}
