/*
 * Holds a case number per NBAwakeTimeType ordinal, TIME_POINT as 1 and TIME_INTERVAL as 2, in an
 * array sized to the enum so every ordinal has a slot defaulting to 0.
 */
package app.ttlock.util;

import com.ttlock.bl.sdk.entity.NBAwakeTimeType;

public abstract class NBAwakeTimeTypeMap {
    public static final int[] $SwitchMap$com$ttlock$bl$sdk$entity$NBAwakeTimeType = new int[NBAwakeTimeType.values().length];

    static {
        try {
            $SwitchMap$com$ttlock$bl$sdk$entity$NBAwakeTimeType[NBAwakeTimeType.TIME_POINT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$ttlock$bl$sdk$entity$NBAwakeTimeType[NBAwakeTimeType.TIME_INTERVAL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
