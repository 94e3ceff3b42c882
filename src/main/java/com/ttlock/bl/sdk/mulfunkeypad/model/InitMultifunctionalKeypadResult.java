package com.ttlock.bl.sdk.mulfunkeypad.model;

import com.ttlock.bl.sdk.util.DigitUtil;

/**
 * What the keypad answers once it has taken the lock: its feature value, as hex.
 */
public class InitMultifunctionalKeypadResult {

    private String featureValue;

    public InitMultifunctionalKeypadResult(byte[] featureValue) {
        // Kept as upper-case hex, two characters a byte: {0x0A, 0xFF} gives "0AFF". A null array
        // throws.
        this.featureValue = DigitUtil.byteArrayToUpperHexString(featureValue);
    }

    public String getFeatureValue() {
        return featureValue;
    }
}
