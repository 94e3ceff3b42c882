/*
 * Callback signalling that the meter entered upgrade mode; errors come through onFail.
 */
package com.ttlock.bl.sdk.watermeter.callback;

public interface EnterUpgradeModeCallback extends WaterMeterCallback {

    void onEnterUpgradeModeSuccess();
}
