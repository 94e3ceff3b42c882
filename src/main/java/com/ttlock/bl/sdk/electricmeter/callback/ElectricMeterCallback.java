package com.ttlock.bl.sdk.electricmeter.callback;

import com.ttlock.bl.sdk.electricmeter.model.ElectricMeterError;

/**
 * Shared failure path that every electric meter operation callback inherits.
 */
public interface ElectricMeterCallback {

    /**
     * error is a shared enum constant; its setters change it everywhere.
     */
    void onFail(ElectricMeterError error);
}
