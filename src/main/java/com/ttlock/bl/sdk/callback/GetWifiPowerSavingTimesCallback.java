/*
 * Delivers Wi-Fi power-saving times as one String on success; extends LockCallback.
 */
package com.ttlock.bl.sdk.callback;

public interface GetWifiPowerSavingTimesCallback extends LockCallback {
    void onGetSuccess(String str);
}
