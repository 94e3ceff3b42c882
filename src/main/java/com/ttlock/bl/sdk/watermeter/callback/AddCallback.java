package com.ttlock.bl.sdk.watermeter.callback;

import com.ttlock.bl.sdk.entity.FirmwareInfo;

/**
 * Callback for adding a water meter; failures arrive through the inherited onFail.
 */
public interface AddCallback extends WaterMeterCallback {

    /**
     * Add water meter success
     *
     * @param versionInfo firmware information
     */
    void onAddSuccess(FirmwareInfo versionInfo);
}
