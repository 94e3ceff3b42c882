/*
 * Success hook, without data, for clearing Wi-Fi power-saving times; extends LockCallback.
 */
package com.ttlock.bl.sdk.callback;

public interface ClearWifiPowerSavingTimesCallback extends LockCallback{
    void onClearSuccess();
}
