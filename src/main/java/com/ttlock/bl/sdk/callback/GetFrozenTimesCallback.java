/*
 * Delivers a successful query's result as one String parameter; extends LockCallback.
 */
package com.ttlock.bl.sdk.callback;

public interface GetFrozenTimesCallback extends LockCallback {
    void onGetSuccess(String err);
}
