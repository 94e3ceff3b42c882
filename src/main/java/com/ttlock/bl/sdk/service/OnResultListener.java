/*
 * Callback that receives one result of type T.
 */
package com.ttlock.bl.sdk.service;

public interface OnResultListener<T> {
    void onResult(T result);
}
