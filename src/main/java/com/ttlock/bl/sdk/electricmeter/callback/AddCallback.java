package com.ttlock.bl.sdk.electricmeter.callback;

import com.ttlock.bl.sdk.entity.FirmwareInfo;

/**
 * Callback for adding an electric meter; failures arrive through the inherited onFail.
 */
public interface AddCallback extends ElectricMeterCallback {

    /**
     * versionInfo holds the model, hardware and firmware revision strings.
     */
    void onAddSuccess(FirmwareInfo versionInfo);
}
