package com.ttlock.bl.sdk.mulfunkeypad.callback;

import com.ttlock.bl.sdk.mulfunkeypad.model.MultifunctionalKeypadError;

/**
 * Shared failure path of every keypad operation callback.
 */
public interface MultifunctionalKeypadCallback {

    /**
     * Every keypad callback inherits this, so one handler can cover the failure of any operation.
     */
    void onKeypadFail(MultifunctionalKeypadError error);
}
