package com.ttlock.bl.sdk.entity;

/**
 * What wakes an NB-IoT lock.
 */
public enum NBAwakeMode {
    /**
     * Declaration order fixes ordinal(), so new modes belong at the end.
     */
    KEYPAD, CARD, FINGERPRINT
}
