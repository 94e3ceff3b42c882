/*
 * Callback signalling that a recharge succeeded; failures come through the inherited onFail.
 */
package com.ttlock.bl.sdk.watermeter.callback;

public interface RechargeCallback extends WaterMeterCallback {

    void onRechargeSuccess();
}
