package com.ttlock.bl.sdk.remote.api;

/**
 * Hands out the link that remote commands go over.
 */
public class RemoteManager {

    private static final RemoteManager instance = new RemoteManager();

    public static RemoteManager getInstance() {
        return instance;
    }

    /**
     * Always the shared GattCallbackHelper; no new link is made per call.
     */
    public GattCallbackHelper getConnection() {
        return GattCallbackHelper.getInstance();
    }
}
