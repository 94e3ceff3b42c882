package com.ttlock.bl.sdk.electricmeter.callback;

/**
 * Callback for setting the remaining electricity; failures arrive through onFail.
 */
public interface SetRemainingElectricityCallback extends ElectricMeterCallback {

    /**
     * Called once the remaining electricity is set; no data passed.
     */
    void onSetSuccess();
}
