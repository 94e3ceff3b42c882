package com.ttlock.bl.sdk.mulfunkeypad.callback;

import com.ttlock.bl.sdk.entity.LockError;
import com.ttlock.bl.sdk.mulfunkeypad.model.InitMultifunctionalKeypadResult;

/**
 * Callback for initialising a keypad with a lock; lock and keypad failures arrive apart.
 */
public interface InitKeypadCallback extends MultifunctionalKeypadCallback {

    void onInitSuccess(InitMultifunctionalKeypadResult result);

    /**
     * Failures from the lock; those from the keypad come through onKeypadFail instead.
     */
    void onLockFail(LockError error);
}
