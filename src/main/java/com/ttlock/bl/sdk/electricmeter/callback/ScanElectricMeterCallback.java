package com.ttlock.bl.sdk.electricmeter.callback;

import com.ttlock.bl.sdk.base.BaseScanCallback;
import com.ttlock.bl.sdk.electricmeter.model.ElectricMeter;

/**
 * Scan callback typed to ElectricMeter; adds nothing beyond BaseScanCallback.
 */
public interface ScanElectricMeterCallback extends BaseScanCallback<ElectricMeter> {

}
