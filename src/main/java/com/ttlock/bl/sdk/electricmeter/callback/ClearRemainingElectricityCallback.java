package com.ttlock.bl.sdk.electricmeter.callback;

/**
 * Callback for clearing the remaining electricity; failures arrive through onFail.
 */
public interface ClearRemainingElectricityCallback extends ElectricMeterCallback {

    /**
     * Called once the remaining electricity is cleared; no data passed.
     */
    void onClearSuccess();
}
