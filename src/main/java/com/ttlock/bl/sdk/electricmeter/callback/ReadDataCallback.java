/*
 * Callback for reading meter data; success passes no data here.
 */
package com.ttlock.bl.sdk.electricmeter.callback;

public interface ReadDataCallback extends ElectricMeterCallback {

    void onReadSuccess();
}
