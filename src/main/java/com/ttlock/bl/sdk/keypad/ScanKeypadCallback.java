package com.ttlock.bl.sdk.keypad;

import com.ttlock.bl.sdk.device.WirelessKeypad;

/**
 * Receives each keypad advert seen while a keypad scan runs, or the scan's failure.
 */
public interface ScanKeypadCallback {

    void onScanKeyboardSuccess(WirelessKeypad keypad);

    /**
     * Called instead of keypad results when the scan fails.
     */
    void onScanFailed(int errorCode);
}
