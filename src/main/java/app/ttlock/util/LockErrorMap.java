/*
 * Builds a lookup array indexed by LockError ordinal that holds a 1-based case number for each of
 * the eight listed errors, so a switch can branch on these numbers instead of on the enum
 * constants. Slots for unlisted constants stay 0, which no case number matches.
 */
package app.ttlock.util;

import com.ttlock.bl.sdk.entity.LockError;

public abstract class LockErrorMap {
    public static final int[] $SwitchMap$com$ttlock$bl$sdk$entity$LockError = new int[LockError.values().length];

    static {
        // Each store sits in its own try so that a constant missing from the enum at runtime
        // throws NoSuchFieldError only for that entry, leaving its slot at 0 and the others
        // filled.
        try {
            $SwitchMap$com$ttlock$bl$sdk$entity$LockError[LockError.Failed.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$ttlock$bl$sdk$entity$LockError[LockError.AES_PARSE_ERROR.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$ttlock$bl$sdk$entity$LockError[LockError.LOCK_CONNECT_FAIL.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$ttlock$bl$sdk$entity$LockError[LockError.LOCK_IS_BUSY.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$ttlock$bl$sdk$entity$LockError[LockError.DATA_FORMAT_ERROR.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$ttlock$bl$sdk$entity$LockError[LockError.KEY_INVALID.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$ttlock$bl$sdk$entity$LockError[LockError.BAD_WIFI_NAME.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$ttlock$bl$sdk$entity$LockError[LockError.BAD_WIFI_PASSWORD.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
    }
}
