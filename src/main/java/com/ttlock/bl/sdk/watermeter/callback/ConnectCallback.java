/*
 * Callback that receives the connected WaterMeter on success, or a WaterMeterError through onFail.
 */
package com.ttlock.bl.sdk.watermeter.callback;

import com.ttlock.bl.sdk.watermeter.model.WaterMeter;

public interface ConnectCallback extends WaterMeterCallback {

    void onConnectSuccess(WaterMeter waterMeter);
}
