/*
 * Delivers a fingerprint adding result as a long fingerprint number; extends LockCallback.
 */
package com.ttlock.bl.sdk.callback;

public interface GetFingerprintAddingResultCallback extends LockCallback{

    void onGetFingerprintAddingResult(long fingerprintNumber);
}
