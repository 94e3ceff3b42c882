/*
 * Maps each NBAwakeMode ordinal to a case number, KEYPAD 1, CARD 2 and FINGERPRINT 3, with 0 for
 * any other constant; each entry is guarded so a missing constant just leaves its slot at 0.
 */
package app.ttlock.util;

import com.ttlock.bl.sdk.entity.NBAwakeMode;

public abstract class NBAwakeModeMap {
    public static final int[] $SwitchMap$com$ttlock$bl$sdk$entity$NBAwakeMode = new int[NBAwakeMode.values().length];

    static {
        try {
            $SwitchMap$com$ttlock$bl$sdk$entity$NBAwakeMode[NBAwakeMode.KEYPAD.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$ttlock$bl$sdk$entity$NBAwakeMode[NBAwakeMode.CARD.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$ttlock$bl$sdk$entity$NBAwakeMode[NBAwakeMode.FINGERPRINT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
