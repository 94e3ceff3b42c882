/*
 * Redeclares onFail(LockError) from LockCallback and adds a no-argument success hook for feature
 * value changes.
 */
package com.ttlock.bl.sdk.callback;

import com.ttlock.bl.sdk.entity.LockError;

public interface ModifyLockFeatureValueCallback extends LockCallback{

    @Override
    void onFail(LockError error);
    void onModifyLockFeatureValueSuccess();
}
