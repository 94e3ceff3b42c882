/*
 * Mutable holder for the connection and billing values of one meter, filled through setters and
 * read back through getters. Setters store each value as given, with no checks or conversion.
 * Fields that are never set keep Java defaults: null for the strings and the map, 0 for the
 * numbers and false for the power flag.
 */
package com.ttlock.bl.sdk.watermeter.model;

import java.util.Map;

public class ConnectParam {

    private String mac;
    private String name;
    private boolean powerOn;
    private String remainderM3;
    /**
     * Plain int; nothing here limits it to particular values.
     */
    private int payMode;
    private double totalUsage;
    /**
     * setParams keeps the caller's own map reference, so later changes to that map show through
     * getParams.
     */
    private Map<String, String> params;
    private double rechargeM3;
    private double chargeAmount;
    private double price;

    public double getChargeAmount() {
        return chargeAmount;
    }

    public String getMac() {
        return mac;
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

    public double getRechargeM3() {
        return rechargeM3;
    }

    /**
     * Remaining water is kept as text, unlike the double total and recharge amounts, and no
     * numeric conversion happens here.
     */
    public String getRemainderM3() {
        return remainderM3;
    }

    public double getTotalUsage() {
        return totalUsage;
    }

    public boolean isPowerOn() {
        return powerOn;
    }

    public void setChargeAmount(double chargeAmount) {
        this.chargeAmount = chargeAmount;
    }

    public void setMac(String mac) {
        this.mac = mac;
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

    public void setRechargeM3(double rechargeM3) {
        this.rechargeM3 = rechargeM3;
    }

    public void setRemainderM3(String remainderM3) {
        this.remainderM3 = remainderM3;
    }

    public void setTotalUsage(double totalUsage) {
        this.totalUsage = totalUsage;
    }
}
