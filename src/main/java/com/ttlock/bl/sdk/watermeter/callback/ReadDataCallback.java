/*
 * Callback signalling that a data read succeeded; it carries no data itself.
 */
package com.ttlock.bl.sdk.watermeter.callback;

public interface ReadDataCallback extends WaterMeterCallback {

    void onReadSuccess();
}
