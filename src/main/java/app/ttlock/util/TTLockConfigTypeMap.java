/*
 * Translates TTLockConfigType ordinals into case numbers 1 to 8 for the tamper alert, freeze,
 * sound, passcode visibility, reset button, privacy lock, passage-mode auto unlock and Wi-Fi power
 * saving settings, in that order. The array has one slot per enum constant, and any constant not
 * listed keeps 0.
 */
package app.ttlock.util;

import com.ttlock.bl.sdk.entity.TTLockConfigType;

public abstract class TTLockConfigTypeMap {
    public static final int[] $SwitchMap$com$ttlock$bl$sdk$entity$TTLockConfigType = new int[TTLockConfigType.values().length];

    static {
        // The try around each store means an enum lacking one of these constants at runtime only
        // skips that assignment, rather than failing class initialization.
        try {
            $SwitchMap$com$ttlock$bl$sdk$entity$TTLockConfigType[TTLockConfigType.TAMPER_ALERT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$ttlock$bl$sdk$entity$TTLockConfigType[TTLockConfigType.LOCK_FREEZE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$ttlock$bl$sdk$entity$TTLockConfigType[TTLockConfigType.LOCK_SOUND.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$ttlock$bl$sdk$entity$TTLockConfigType[TTLockConfigType.PASSCODE_VISIBLE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$ttlock$bl$sdk$entity$TTLockConfigType[TTLockConfigType.RESET_BUTTON.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$ttlock$bl$sdk$entity$TTLockConfigType[TTLockConfigType.PRIVACY_LOCK.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$ttlock$bl$sdk$entity$TTLockConfigType[TTLockConfigType.PASSAGE_MODE_AUTO_UNLOCK_SETTING.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$ttlock$bl$sdk$entity$TTLockConfigType[TTLockConfigType.WIFI_LOCK_POWER_SAVING_MODE.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
    }
}
