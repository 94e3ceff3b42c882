/*
 * Signals that the keypad entered card adding mode, with no data; extends LockCallback.
 */
package com.ttlock.bl.sdk.callback;

public interface EnterKeypadCardAddingModeCallback extends LockCallback{

    void onEnterAddingMode();
}
