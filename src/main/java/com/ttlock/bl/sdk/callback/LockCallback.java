package com.ttlock.bl.sdk.callback;

import com.ttlock.bl.sdk.entity.LockError;

/**
 * Shared failure path of every lock operation callback.
 */
public interface LockCallback {

    /**
     * Called in place of the operation's success method when it fails.
     */
    void onFail(LockError error);
}
