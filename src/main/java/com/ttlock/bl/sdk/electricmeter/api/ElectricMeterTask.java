/*
 * A Runnable that carries one deferred action. Type 0 reports a connect success, type 1 runs one
 * server request step for an ElectricMeterCommandApi, and any other type sends arg to the meter as
 * raw bytes. arg must match its type, or the cast throws.
 */
package com.ttlock.bl.sdk.electricmeter.api;

import com.ttlock.bl.sdk.electricmeter.model.ElectricMeter;

public final class ElectricMeterTask implements Runnable {
    public static final int NOTIFY_CONNECT_SUCCESS = 0;
    public static final int EXEC_REQUEST = 1;

    public final int type;
    public final Object arg;

    public ElectricMeterTask(int type, Object arg) {
        this.type = type;
        this.arg = arg;
    }

    @Override
    public final void run() {
        switch(type) {
            case NOTIFY_CONNECT_SUCCESS:{
                ElectricMeterConnector.dispatchConnectSuccess((ElectricMeter)arg);
                break;
            }
            case EXEC_REQUEST:{
                ElectricMeterCommandApi.startRequest((ElectricMeterCommandApi)arg);
                break;
            }
            default:
                GattCallbackHelper.sendData((byte[])arg);
                break;

        }
    }
}
