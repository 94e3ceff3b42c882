/*
 * Callback for putting the meter into upgrade mode; failures use onFail.
 */
package com.ttlock.bl.sdk.electricmeter.callback;

public interface EnterUpgradeModeCallback extends ElectricMeterCallback {

    void onEnterUpgradeModeSuccess();
}
