/*
 * Delivers the motor drive time as an int on success; extends LockCallback.
 */
package com.ttlock.bl.sdk.callback;

public interface GetMotorDriveTimeCallback extends LockCallback{
    void onGetMotorDriveTimeSuccess(int time);
}
