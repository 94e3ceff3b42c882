/*
 * Callback for setting the meter's work mode; failures use onFail.
 */
package com.ttlock.bl.sdk.electricmeter.callback;

public interface SetWorkModeCallback extends ElectricMeterCallback {

    void onSetWorkModeSuccess();
}
