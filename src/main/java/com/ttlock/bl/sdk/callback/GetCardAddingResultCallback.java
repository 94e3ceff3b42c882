/*
 * Delivers a card adding result as a long card number; extends LockCallback.
 */
package com.ttlock.bl.sdk.callback;

public interface GetCardAddingResultCallback extends LockCallback{

    void onGetCardAddingResult(long cardNumber);
}
