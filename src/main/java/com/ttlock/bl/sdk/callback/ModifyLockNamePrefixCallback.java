/*
 * Redeclares onFail(LockError) from LockCallback and adds a no-argument success hook for name
 * prefix changes.
 */
package com.ttlock.bl.sdk.callback;

import com.ttlock.bl.sdk.entity.LockError;

public interface ModifyLockNamePrefixCallback extends LockCallback{

    @Override
    void onFail(LockError error);
    void onModifyLockNamePrefixSuccess();
}
