package com.ttlock.bl.sdk.base;

/**
 * Receives each device of one type that a scan finds, or the scan's failure.
 */
public interface BaseScanCallback<T> {

    void onScanSuccess(T device);

    /**
     * errorCode is passed on unchanged from ScanCallback.onScanFailed.
     */
    void onScanFailed(int errorCode);
}
