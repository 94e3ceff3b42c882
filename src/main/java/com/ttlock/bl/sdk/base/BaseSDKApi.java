package com.ttlock.bl.sdk.base;

/**
 * Common type of the command apis that the device clients hand their calls to.
 */
public abstract class BaseSDKApi {
}
