package com.ttlock.bl.sdk.callback;

/**
 * Callback for changing an IC card's validity period; success carries no data.
 */
public interface ModifyICCardPeriodCallback extends LockCallback {

    /**
     * Called once the new period is accepted; failure goes to onFail.
     */
    void onModifyICCardPeriodSuccess();
}
