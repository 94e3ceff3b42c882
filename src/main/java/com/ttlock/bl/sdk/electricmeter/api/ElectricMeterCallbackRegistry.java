/*
 * Holds at most one pending meter operation: one callback stored under an integer operation code,
 * plus a separate connect callback. putCallback replaces whatever was pending. getCurrentOperation
 * reads the code, and takeCallback hands the callback out once and empties the slot. Callers that
 * need the code must therefore read it before taking the callback.
 */
package com.ttlock.bl.sdk.electricmeter.api;

import android.util.SparseArray;

import com.ttlock.bl.sdk.electricmeter.callback.ConnectCallback;
import com.ttlock.bl.sdk.electricmeter.callback.ElectricMeterCallback;
import com.ttlock.bl.sdk.electricmeter.callback.ScanElectricMeterCallback;

final class ElectricMeterCallbackRegistry {
    private ScanElectricMeterCallback scanCallback = null;
    private ConnectCallback connectCallback = null;
    /**
     * Every put clears the array first, so it holds at most one entry and index 0 is always the
     * current operation.
     */
    private SparseArray callbacks = new SparseArray(1);

    public static abstract class RegistryHolder {
        private static final ElectricMeterCallbackRegistry instance = new ElectricMeterCallbackRegistry();

        public static ElectricMeterCallbackRegistry getInstance() {
            return instance;
        }
    }

    public static ElectricMeterCallbackRegistry getInstance() {
        return RegistryHolder.getInstance();
    }


    private ElectricMeterCallbackRegistry() {
       callbacks.clear();
    }

    public void setConnectCallback(ConnectCallback callback) {
        connectCallback = callback;
    }

    public ConnectCallback getConnectCallback() {
        return connectCallback;
    }

    public boolean putCallback(int key, ElectricMeterCallback callback) {
        callbacks.clear();
        callbacks.put(key, callback);
        return false;
    }

    public ElectricMeterCallback takeCallback() {
        // Returns null when nothing is pending, and callers skip the notification in that case.
        if (callbacks.size() == 0) return null;
        int key = callbacks.keyAt(0);
        ElectricMeterCallback callback = (ElectricMeterCallback) callbacks.get(key);
        // The slot is emptied only when a callback was actually found, so each callback is
        // delivered at most once.
        if (callback != null) {
            callbacks.clear();
        }
        return callback;
    }

    public int getCurrentOperation() {
        // Returns 0 when nothing is pending, including right after takeCallback has emptied the
        // slot.
        if(callbacks.size() == 0 ) return 0;
        return callbacks.keyAt(0);
    }

    public boolean hasPendingOperation() {
        return callbacks.size() > 0;
    }

}
