/*
 * Runnable that relays one GATT event to the helper when run: type 0 invokes the connect callback,
 * and every other type invokes the disconnected callback.
 */
package com.ttlock.bl.sdk.watermeter.api;

public final class WaterGattCallbackTask implements Runnable {
    public final int type;
    public final WaterGattCallbackHelper helper;

    public WaterGattCallbackTask(WaterGattCallbackHelper helper, int type) {
        this.type = type;
        this.helper = helper;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                WaterGattCallbackHelper.invokeConnectCallback(helper);
                break;
            default:
                WaterGattCallbackHelper.invokeDisconnectedCallback(helper);
                break;
        }
    }
}
