package com.ttlock.bl.sdk.entity;

/**
 * Errors a lock operation reports through LockCallback.onFail.
 */
public enum LockError {
    /**
     * Declaration order fixes ordinal(), so new constants belong at the end.
     */
    Failed, AES_PARSE_ERROR, LOCK_CONNECT_FAIL, LOCK_IS_BUSY, DATA_FORMAT_ERROR, KEY_INVALID,
    BAD_WIFI_NAME, BAD_WIFI_PASSWORD
}
