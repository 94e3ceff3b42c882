/*
 * Callback signalling that remaining water was set; failures come through the inherited onFail.
 */
package com.ttlock.bl.sdk.watermeter.callback;

public interface SetRemainingWaterCallback extends WaterMeterCallback {

    void onSetSuccess();
}
