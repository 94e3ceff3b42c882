/*
 * Callback signalling that a feature-value read succeeded; no value is passed back.
 */
package com.ttlock.bl.sdk.watermeter.callback;

public interface GetFeatureValueCallback extends WaterMeterCallback {

    void onGetFeatureValueSuccess();
}
