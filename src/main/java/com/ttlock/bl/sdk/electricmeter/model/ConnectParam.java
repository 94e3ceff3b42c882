/*
 * Plain holder of electric meter settings and charge figures, set and read through matching
 * accessors. Nothing here checks, converts or rounds a value. Unset fields keep the Java defaults:
 * null strings and map, false, 0 and 0.0.
 */
package com.ttlock.bl.sdk.electricmeter.model;

import java.util.Map;

public class ConnectParam {

    private String mac;
    private String name;
    private boolean powerOn;
    /**
     * The remaining energy is kept as a String, unlike chargeKwh, which is a double.
     */
    private String remainderKwh;
    /**
     * A plain int; this class gives no meaning to its values.
     */
    private int payMode;
    private int maxPower;
    /**
     * The map is kept by reference, so changes the caller makes after setParams() show up through
     * getParams().
     */
    private Map<String, String> params;
    private double chargeKwh;
    private double chargeAmount;
    private double price;

    public double getChargeAmount() {
        return chargeAmount;
    }

    public double getChargeKwh() {
        return chargeKwh;
    }

    public String getMac() {
        return mac;
    }

    public int getMaxPower() {
        return maxPower;
    }

    public String getName() {
        return name;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public int getPayMode() {
        return payMode;
    }

    public double getPrice() {
        return price;
    }

    public String getRemainderKwh() {
        return remainderKwh;
    }

    public boolean isPowerOn() {
        return powerOn;
    }

    public void setChargeAmount(double chargeAmount) {
        this.chargeAmount = chargeAmount;
    }

    public void setChargeKwh(double chargeKwh) {
        this.chargeKwh = chargeKwh;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setMaxPower(int maxPower) {
        this.maxPower = maxPower;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public void setPayMode(int payMode) {
        this.payMode = payMode;
    }

    public void setPowerOn(boolean powerOn) {
        this.powerOn = powerOn;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setRemainderKwh(String remainderKwh) {
        this.remainderKwh = remainderKwh;
    }
}
