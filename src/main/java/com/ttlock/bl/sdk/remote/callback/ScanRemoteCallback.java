package com.ttlock.bl.sdk.remote.callback;

import com.ttlock.bl.sdk.device.Remote;

/**
 * Receives each remote advert seen while a remote scan runs, or the scan's failure.
 */
public interface ScanRemoteCallback {

    void onScanRemoteSuccess(Remote remote);

    /**
     * errorCode is the Android ScanCallback failure code, passed on unchanged.
     */
    void onScanFailed(int errorCode);
}
