/*
 * Scan callback whose type argument fixes the reported device type to WaterMeter; it adds no
 * methods.
 */
package com.ttlock.bl.sdk.watermeter.callback;

import com.ttlock.bl.sdk.base.BaseScanCallback;
import com.ttlock.bl.sdk.watermeter.model.WaterMeter;

public interface ScanWaterMeterCallback extends BaseScanCallback<WaterMeter> {

}
