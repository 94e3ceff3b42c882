package com.ttlock.bl.sdk.electricmeter.callback;

/**
 * Callback for setting the maximum power; failures arrive through onFail.
 */
public interface SetMaxPowerCallback extends ElectricMeterCallback {

    /**
     * Called once the maximum power is set; no data passed back.
     */
    void onSetMaxPowerSuccess();
}
