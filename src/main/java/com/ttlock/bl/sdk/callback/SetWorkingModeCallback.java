/*
 * Success hook, without data, for setting a working mode; extends LockCallback.
 */
package com.ttlock.bl.sdk.callback;

public interface SetWorkingModeCallback extends LockCallback{
    void onSetSuccess();
}
