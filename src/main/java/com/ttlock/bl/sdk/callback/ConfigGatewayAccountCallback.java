/*
 * Success hook, without data, for configuring a gateway account; extends LockCallback.
 */
package com.ttlock.bl.sdk.callback;

public interface ConfigGatewayAccountCallback extends LockCallback {
    void onConfigSuccess();
}
