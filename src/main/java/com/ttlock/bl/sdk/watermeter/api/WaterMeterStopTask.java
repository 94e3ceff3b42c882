/*
 * Runnable whose run aborts the connector's pending callback.
 */
package com.ttlock.bl.sdk.watermeter.api;

public final class WaterMeterStopTask implements Runnable {
    @Override
    public final void run() {
        WaterMeterConnector.abortPendingCallback();
    }
}
