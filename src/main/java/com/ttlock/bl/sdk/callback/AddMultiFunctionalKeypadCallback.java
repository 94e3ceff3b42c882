/*
 * Reports a successful multi-functional keypad addition with a lock id byte array; extends
 * LockCallback.
 */
package com.ttlock.bl.sdk.callback;

public interface AddMultiFunctionalKeypadCallback extends LockCallback{

    void onAddSuccess(byte[] lockId);
}
