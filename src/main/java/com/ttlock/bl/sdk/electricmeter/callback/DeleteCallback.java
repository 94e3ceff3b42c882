package com.ttlock.bl.sdk.electricmeter.callback;

/**
 * Callback for deleting an electric meter; failures arrive through onFail.
 */
public interface DeleteCallback extends ElectricMeterCallback {

    /**
     * Called once the meter is deleted; no data is passed back.
     */
    void onDeleteSuccess();
}
