package com.ttlock.bl.sdk.mulfunkeypad.api;

import com.ttlock.bl.sdk.base.BaseGattCallbackHelper;
import com.ttlock.bl.sdk.device.WirelessKeypad;
import com.ttlock.bl.sdk.mulfunkeypad.callback.AddLockCallback;
import com.ttlock.bl.sdk.mulfunkeypad.callback.MultifunctionalKeypadCallback;
import com.ttlock.bl.sdk.mulfunkeypad.command.CommandUtil;
import com.ttlock.bl.sdk.mulfunkeypad.model.InitMultifunctionalKeypadResult;
import com.ttlock.bl.sdk.mulfunkeypad.model.MultifunctionalKeypadError;

import java.util.Arrays;

/**
 * The GATT link to a keypad. The keypad's answer, a lost link or no answer go to the pending keypad callback.
 */
public class GattCallbackHelper extends BaseGattCallbackHelper<WirelessKeypad> {

    /**
     * Read only once by the constructor; changing these fields later has no effect on the link.
     */
    public String UUID_SERVICE = "00001910-0000-1000-8000-00805f9b34fb";

    public String UUID_WRITE = "0000fff2-0000-1000-8000-00805f9b34fb";

    public String UUID_NODIFY = "0000fff4-0000-1000-8000-00805f9b34fb";

    /**
     * Field initializers run before the constructor body, so the UUID strings are already set when
     * the constructor passes them on.
     */
    private static final GattCallbackHelper instance = new GattCallbackHelper();

    public static GattCallbackHelper getInstance() {
        return instance;
    }

    public GattCallbackHelper() {
        setUUID_SERVICE(UUID_SERVICE);
        setUUID_WRITE(UUID_WRITE);
        setUUID_NODIFY(UUID_NODIFY);
    }

    /**
     * Sends the command to the keypad, linking to it first when needed.
     */
    public void sendCommand(String keypadMac, byte[] command) {
        // Needs prepare() to have set mBluetoothAdapter; getRemoteDevice throws
        // IllegalArgumentException for an invalid MAC. This keypad has no parsed advert fields.
        sendCommand(new WirelessKeypad(mBluetoothAdapter.getRemoteDevice(keypadMac)), command);
    }

    @Override
    public void connectCallback() {
    }

    /**
     * An answer is the command byte, a status byte (0 success), then the command's data. Only
     * adding a lock has a callback to succeed; any failure goes to the pending callback.
     */
    @Override
    public void doWithData(final byte[] value) {
        // An answer shorter than two bytes counts as failure; {command, 0, ...} is success.
        final boolean success = value.length >= 2 && value[1] == 0;
        // Successful answers to other commands leave the pending callback in place.
        if (success && value[0] != CommandUtil.COMMAND_ADD_LOCK) {
            return;
        }
        // The callback is delivered on the main thread.
        mAppExecutor.mainThread().execute(new Runnable() {
            @Override
            public void run() {
                MultifunctionalKeypadCallback callback = KeypadCallbackHolder.getInstance().takeMultifunctionalCallback();
                // On success, the data after the command and status bytes goes to AddLockCallback.
                if (!success) {
                    notifyFail(callback, MultifunctionalKeypadError.FAILED);
                } else if (callback instanceof AddLockCallback) {
                    ((AddLockCallback) callback).onAddLockSuccess(new InitMultifunctionalKeypadResult(Arrays.copyOfRange(value, 2, value.length)));
                }
            }
        });
    }

    @Override
    public void noResponseCallback() {
        // Already on the main thread, because the base class posts the timeout to the main looper.
        notifyFail(KeypadCallbackHolder.getInstance().takeMultifunctionalCallback(), MultifunctionalKeypadError.KEYPAD_NO_RESPONSE);
    }

    @Override
    public void disconnectedCallback() {
        // GATT callbacks arrive off the main thread, so the failure is posted there.
        mAppExecutor.mainThread().execute(new Runnable() {
            @Override
            public void run() {
                notifyFail(KeypadCallbackHolder.getInstance().takeMultifunctionalCallback(), MultifunctionalKeypadError.KEYPAD_CONNECT_FAIL);
            }
        });
    }

    private static void notifyFail(MultifunctionalKeypadCallback callback, MultifunctionalKeypadError error) {
        // With no callback waiting, the failure is dropped.
        if (callback != null) {
            callback.onKeypadFail(error);
        }
    }
}
