package com.ttlock.bl.sdk.mulfunkeypad.callback;

import com.ttlock.bl.sdk.entity.LockError;

/**
 * Callback for adding a card through the keypad; success carries the card number.
 */
public interface AddCardCallback extends MultifunctionalKeypadCallback {

    void onEnterAddingMode();

    void onAddCardSuccess(long cardNum);

    /**
     * Failures the lock reports arrive here; keypad failures come through onKeypadFail.
     */
    void onLockFail(LockError error);
}
