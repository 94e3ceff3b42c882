package com.ttlock.bl.sdk.mulfunkeypad.model;

/**
 * Errors a keypad operation reports through onKeypadFail.
 */
public enum MultifunctionalKeypadError {
    /**
     * Reported through onKeypadFail; lock-side failures use LockError instead.
     */
    FAILED, DATA_FORMAT_ERROR, DUPLICATE_FINGERPRINT, KEYPAD_CONNECT_FAIL, KEYPAD_NO_RESPONSE
}
