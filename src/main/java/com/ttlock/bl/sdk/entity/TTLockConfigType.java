package com.ttlock.bl.sdk.entity;

/**
 * Lock settings that can be switched on or off.
 */
public enum TTLockConfigType {
    /**
     * Declaration order fixes ordinal(), so new settings belong at the end.
     */
    TAMPER_ALERT, LOCK_FREEZE, LOCK_SOUND, PASSCODE_VISIBLE, RESET_BUTTON, PRIVACY_LOCK,
    PASSAGE_MODE_AUTO_UNLOCK_SETTING, WIFI_LOCK_POWER_SAVING_MODE
}
