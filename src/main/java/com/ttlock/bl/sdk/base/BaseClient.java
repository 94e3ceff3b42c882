package com.ttlock.bl.sdk.base;

import android.content.Context;

/**
 * A device client: it holds the command api that its calls go to, and must be prepared with a
 * Context before it talks to a device.
 */
public abstract class BaseClient<T extends BaseSDKApi> {

    /**
     * Typed to the api subclass, so a client calls its commands without casting.
     */
    protected T mApi;

    /**
     * Implementations must run this before a client talks to any device.
     */
    public abstract void prepareBTService(Context context);
}
