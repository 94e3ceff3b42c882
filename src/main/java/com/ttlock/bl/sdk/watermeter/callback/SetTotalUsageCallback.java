/*
 * Callback signalling that total usage was set; failures come through the inherited onFail.
 */
package com.ttlock.bl.sdk.watermeter.callback;

public interface SetTotalUsageCallback extends WaterMeterCallback {

    void onSetSuccess();
}
