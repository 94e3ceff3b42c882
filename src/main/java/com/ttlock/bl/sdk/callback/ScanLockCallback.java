package com.ttlock.bl.sdk.callback;

import com.ttlock.bl.sdk.api.ExtendedBluetoothDevice;

/**
 * Receives each lock advert seen while a lock scan runs.
 */
public interface ScanLockCallback extends LockCallback {

    /**
     * Called per advert seen; scan failures go to the inherited onFail.
     */
    void onScanLockSuccess(ExtendedBluetoothDevice device);
}
