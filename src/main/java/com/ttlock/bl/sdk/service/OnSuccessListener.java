/*
 * Callback that receives a success flag, boxed as Boolean.
 */
package com.ttlock.bl.sdk.service;

public interface OnSuccessListener {
    void onSuccess(Boolean result);
}
