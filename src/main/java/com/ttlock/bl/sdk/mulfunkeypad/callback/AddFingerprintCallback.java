package com.ttlock.bl.sdk.mulfunkeypad.callback;

import com.ttlock.bl.sdk.entity.LockError;

/**
 * Callback for adding a fingerprint through the keypad; each capture step reports its progress.
 */
public interface AddFingerprintCallback extends MultifunctionalKeypadCallback {

    void onEnterAddingMode();

    /**
     * Progress of the capture: currentCount of totalCount steps.
     */
    void onCollectFingerprint(int currentCount, int totalCount);

    void onAddFingerprintFinished(long fingerprintNum);

    /**
     * Failures from the lock; those from the keypad arrive through onKeypadFail.
     */
    void onLockFail(LockError error);
}
