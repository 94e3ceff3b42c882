package com.ttlock.bl.sdk.callback;

/**
 * Callback for changing a fingerprint's validity period; success carries no data.
 */
public interface ModifyFingerprintPeriodCallback extends LockCallback {

    /**
     * Called once the new period is accepted; failure goes to onFail.
     */
    void onModifyPeriodSuccess();
}
