package com.ttlock.bl.sdk.electricmeter.callback;

import com.ttlock.bl.sdk.electricmeter.model.ElectricMeter;

/**
 * Callback for connecting; success hands back the connected ElectricMeter object.
 */
public interface ConnectCallback extends ElectricMeterCallback {

    /**
     * Called once the link is up, with the meter it reached.
     */
    void onConnectSuccess(ElectricMeter electricMeter);
}
