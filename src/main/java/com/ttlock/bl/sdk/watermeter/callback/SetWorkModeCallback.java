/*
 * Callback signalling that the work mode was set; failures arrive through onFail.
 */
package com.ttlock.bl.sdk.watermeter.callback;

public interface SetWorkModeCallback extends WaterMeterCallback {

    void onSetWorkModeSuccess();
}
