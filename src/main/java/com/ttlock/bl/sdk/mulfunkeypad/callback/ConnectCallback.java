package com.ttlock.bl.sdk.mulfunkeypad.callback;

/**
 * Callback for the link to a keypad; a lost link arrives through onKeypadFail.
 */
public interface ConnectCallback extends MultifunctionalKeypadCallback {
}
