/*
 * Callback signalling that deleting the water meter succeeded; errors come through onFail.
 */
package com.ttlock.bl.sdk.watermeter.callback;

public interface DeleteCallback extends WaterMeterCallback {

    void onDeleteSuccess();
}
