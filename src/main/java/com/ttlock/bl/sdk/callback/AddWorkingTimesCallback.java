/*
 * Success hook, without data, for adding working times; extends LockCallback.
 */
package com.ttlock.bl.sdk.callback;

public interface AddWorkingTimesCallback extends LockCallback{
    void onAddSuccess();
}
