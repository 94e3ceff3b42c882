/*
 * Keeps one pending command callback, keyed by its command code, and a separately stored connect
 * callback, in one process-wide instance. Registering a command replaces whatever was pending.
 * Consuming hands the callback out once and empties the slot, so each request gets at most one
 * reply.
 */
package com.ttlock.bl.sdk.watermeter.api;

import android.util.SparseArray;

import com.ttlock.bl.sdk.watermeter.callback.ConnectCallback;
import com.ttlock.bl.sdk.watermeter.callback.ScanWaterMeterCallback;
import com.ttlock.bl.sdk.watermeter.callback.WaterMeterCallback;

/**
 * 回调管理器
 */
final class CallbackManager {
    private ConnectCallback connectCallback = null;
    /**
     * Holds at most one entry, because registerCallback clears it before each put.
     */
    private SparseArray callbacks;
    private ScanWaterMeterCallback scanCallback = null;

    private CallbackManager() {
        this.callbacks = new SparseArray(1);
        this.callbacks.clear();
    }

    public static CallbackManager getInstance() {
        return CallbackManagerHolder.get();
    }

    public static abstract class CallbackManagerHolder {
        private final static CallbackManager instance = new CallbackManager();
        public static CallbackManager get() {
            return instance;
        }
    }

    public boolean registerCallback(int cmd, WaterMeterCallback callBack) {
        callbacks.clear();
        callbacks.put(cmd, callBack);
        return false;
    }

    /**
     * Returns the pending callback and clears the slot; an entry whose value is null is returned
     * as null but left in place.
     */
    public WaterMeterCallback consumeCallback() {
        if (callbacks.size() == 0) {
            return null;
        }
        int cmd = callbacks.keyAt(0);
        WaterMeterCallback action = (WaterMeterCallback) callbacks.get(cmd);
        if (action != null) {
            callbacks.clear();
        }
        return action;
    }

    public void setConnectCallback(ConnectCallback callback) {
        connectCallback = callback;
    }

    public ConnectCallback getConnectCallback() {
        return connectCallback;
    }

    public int getCurrentCommand() {
        return (callbacks.size() == 0) ? 0 : callbacks.keyAt(0);
    }

    public boolean hasPendingCallback() {
        return callbacks.size() > 0;
    }

}
