/*
 * Success hook, without data, for clearing working times; extends LockCallback.
 */
package com.ttlock.bl.sdk.callback;

public interface ClearWorkingTimesCallback extends LockCallback{
    void onClearSuccess();
}
