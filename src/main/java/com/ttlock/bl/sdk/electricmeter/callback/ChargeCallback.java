/*
 * Callback for charging an electric meter; failures go to onFail.
 */
package com.ttlock.bl.sdk.electricmeter.callback;

public interface ChargeCallback extends ElectricMeterCallback {

    void onChargeSuccess();
}
