/*
 * Callback signalling that the water on/off state was set; failures use onFail.
 */
package com.ttlock.bl.sdk.watermeter.callback;

public interface SetWaterOnOffCallback extends WaterMeterCallback {

    void onSetSuccess();
}
