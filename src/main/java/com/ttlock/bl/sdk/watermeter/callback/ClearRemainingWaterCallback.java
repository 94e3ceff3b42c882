/*
 * Callback for a successful clear of the remaining water; failures arrive through onFail.
 */
package com.ttlock.bl.sdk.watermeter.callback;

public interface ClearRemainingWaterCallback extends WaterMeterCallback {

    void onClearSuccess();
}
