package com.ttlock.bl.sdk.electricmeter.callback;

/**
 * Callback for switching the power on or off; failures arrive through onFail.
 */
public interface SetPowerOnOffCallback extends ElectricMeterCallback {

    /**
     * Called once the power state is switched; no data passed back.
     */
    void onSetPowerOnOffSuccess();
}
