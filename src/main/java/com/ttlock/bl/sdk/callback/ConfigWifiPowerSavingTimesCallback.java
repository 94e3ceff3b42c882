/*
 * Success hook, without data, for configuring Wi-Fi power-saving times; extends LockCallback.
 */
package com.ttlock.bl.sdk.callback;

public interface ConfigWifiPowerSavingTimesCallback extends LockCallback {
    void onConfigSuccess();
}
