/*
 * Runnable that routes one queued job by type: 0 forwards a connect success for a WaterMeter, 1
 * starts a server post for a WaterMeterRemoteApi, and any other type hands a byte array to
 * invokeDoWithData.
 */
package com.ttlock.bl.sdk.watermeter.api;

import com.ttlock.bl.sdk.watermeter.model.WaterMeter;

public final class WaterMeterDispatchTask implements Runnable {
    public final int type;
    public final Object target;

    public WaterMeterDispatchTask(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        // target is cast to the class that matches type, so a mismatched pair throws
        // ClassCastException when run.
        switch (type) {
            case 0:
                WaterMeterConnector.forwardConnectSuccess((WaterMeter) target);
                break;
            case 1:
                WaterMeterRemoteApi.startPostCommand((WaterMeterRemoteApi) target);
                break;
            default:
                WaterGattCallbackHelper.invokeDoWithData((byte[]) target);
                break;
        }
    }
}
