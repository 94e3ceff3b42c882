/*
 * Success hook, without data, for setting the motor drive time; extends LockCallback.
 */
package com.ttlock.bl.sdk.callback;

public interface SetMotorDriveTimeCallback extends LockCallback{
    void onSetMotorDriveTimeSuccess();
}
