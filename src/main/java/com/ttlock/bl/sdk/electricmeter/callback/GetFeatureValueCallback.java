/*
 * Callback for a feature value request; success passes no value.
 */
package com.ttlock.bl.sdk.electricmeter.callback;

public interface GetFeatureValueCallback extends ElectricMeterCallback {

    void onGetFeatureValueSuccess();
}
