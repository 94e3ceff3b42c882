package com.ttlock.bl.sdk.mulfunkeypad.callback;

import com.ttlock.bl.sdk.mulfunkeypad.model.InitMultifunctionalKeypadResult;

/**
 * Callback for adding a lock to the keypad; success carries what the keypad answered.
 */
public interface AddLockCallback extends MultifunctionalKeypadCallback {

    /**
     * Success only; a failure arrives through the inherited onKeypadFail.
     */
    void onAddLockSuccess(InitMultifunctionalKeypadResult result);
}
