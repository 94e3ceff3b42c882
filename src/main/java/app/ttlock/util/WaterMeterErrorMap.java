/*
 * Gives each listed WaterMeterError a case number, no meter response 1, network error 2, request
 * error 3 and connect failure 4, with 0 left for any other constant.
 */
package app.ttlock.util;

import com.ttlock.bl.sdk.watermeter.model.WaterMeterError;

public abstract class WaterMeterErrorMap {
    public static final int[] $SwitchMap$com$ttlock$bl$sdk$watermeter$model$WaterMeterError = new int[WaterMeterError.values().length];

    static {
        try {
            // Guarding each store separately keeps the later entries filled if an earlier constant
            // no longer exists.
            $SwitchMap$com$ttlock$bl$sdk$watermeter$model$WaterMeterError[WaterMeterError.METER_NO_RESPONSE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$ttlock$bl$sdk$watermeter$model$WaterMeterError[WaterMeterError.NET_ERROR.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$ttlock$bl$sdk$watermeter$model$WaterMeterError[WaterMeterError.REQUEST_ERROR.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$ttlock$bl$sdk$watermeter$model$WaterMeterError[WaterMeterError.WATER_METER_CONNECT_FAIL.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
