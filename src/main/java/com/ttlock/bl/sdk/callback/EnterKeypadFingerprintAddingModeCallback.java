/*
 * Signals that the keypad entered fingerprint adding mode, with no data; extends LockCallback.
 */
package com.ttlock.bl.sdk.callback;

public interface EnterKeypadFingerprintAddingModeCallback extends LockCallback{

    void onEnterAddingMode();
}
