/*
 * Holds at most one keypad callback, plus scan and connect callbacks, in one shared instance that
 * a nested holder class creates on first use.
 */
package com.ttlock.bl.sdk.mulfunkeypad.api;

import android.util.SparseArray;

import com.ttlock.bl.sdk.keypad.ScanKeypadCallback;
import com.ttlock.bl.sdk.mulfunkeypad.callback.ConnectCallback;
import com.ttlock.bl.sdk.mulfunkeypad.callback.MultifunctionalKeypadCallback;

final class KeypadCallbackHolder {

    private ScanKeypadCallback scanCallback = null;
    private ConnectCallback connectCallback = null;
    /**
     * Raw SparseArray keyed by an int. Entries are cast to MultifunctionalKeypadCallback when
     * read.
     */
    private SparseArray keypadCallbacks = new SparseArray<>(1);

    private KeypadCallbackHolder() {
        keypadCallbacks.clear();
    }

    public static KeypadCallbackHolder getInstance() {
        return InstanceHolder.getInstance();
    }

    public void setScanCallback(ScanKeypadCallback scanCallback) {
        this.scanCallback = scanCallback;
    }

    public void clearScanCallback() {
        scanCallback = null;
    }

    public ConnectCallback getConnectCallback() {
        return connectCallback;
    }

    public void setConnectCallback(ConnectCallback connectCallback) {
        this.connectCallback = connectCallback;
    }

    public int getCallbackKey() {
        // Returns 0 when empty, so a stored key of 0 cannot be told apart from having no callback.
        return keypadCallbacks.size() == 0 ? 0 : keypadCallbacks.keyAt(0);
    }

    public boolean putCallback(int key, MultifunctionalKeypadCallback callback) {
        // Clearing first keeps at most one entry, so a new callback replaces any earlier one
        // whatever its key. The result is always false.
        keypadCallbacks.clear();
        keypadCallbacks.put(key, callback);
        return false;
    }

    public void clearCallbacks() {
        keypadCallbacks.clear();
    }

    public MultifunctionalKeypadCallback takeMultifunctionalCallback() {
        if (keypadCallbacks.size() == 0) {
            return null;
        }
        int mfkKey = keypadCallbacks.keyAt(0);
        // The sole entry is removed only when it holds a non-null callback, which makes this a
        // one-shot take. A null value stays in place and null is returned.
        MultifunctionalKeypadCallback callback = (MultifunctionalKeypadCallback) keypadCallbacks.get(mfkKey);
        if (callback != null) {
            keypadCallbacks.clear();
            return callback;
        }
        return null;
    }

    public abstract static class InstanceHolder {
        /**
         * The holder class, and with it this instance, is initialised on the first getInstance
         * call, and JVM class initialisation creates it exactly once.
         */
        private static final KeypadCallbackHolder instance = new KeypadCallbackHolder();

        public static KeypadCallbackHolder getInstance() {
            return instance;
        }
    }
}
