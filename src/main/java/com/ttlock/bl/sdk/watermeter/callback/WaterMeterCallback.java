/*
 * Base of the water-meter callbacks here: each extending interface adds its own success method,
 * and all share onFail.
 */
package com.ttlock.bl.sdk.watermeter.callback;

import com.ttlock.bl.sdk.watermeter.model.WaterMeterError;

public interface WaterMeterCallback {

    void onFail(WaterMeterError error);
}
