/*
 * Exposes one shared client. Its scan calls go straight to the BleKeypadScanner instance. Its
 * addLock packs its arguments into a ConnectParam, files the callback under the add-lock command
 * byte, and then has CommandUtil build and send the frame to the keypad.
 */
package com.ttlock.bl.sdk.mulfunkeypad.api;

import com.ttlock.bl.sdk.keypad.ScanKeypadCallback;
import com.ttlock.bl.sdk.mulfunkeypad.callback.AddLockCallback;
import com.ttlock.bl.sdk.mulfunkeypad.command.CommandUtil;
import com.ttlock.bl.sdk.mulfunkeypad.model.ConnectParam;

/**
 * Entry point for keypad scans and for handing a lock to a keypad.
 */
public class MultifunctionalKeypadClient {

    /**
     * Created when the class loads, so every getDefault call returns this same object.
     */
    private static final MultifunctionalKeypadClient instance = new MultifunctionalKeypadClient();

    public static MultifunctionalKeypadClient getDefault() {
        return instance;
    }

    public void startScanKeypad(ScanKeypadCallback callback) {
        BleKeypadScanner.getInstance().startScan(callback);
    }

    public void stopScanKeypad() {
        BleKeypadScanner.getInstance().stopScan();
    }

    /**
     * The callback waits in KeypadCallbackHolder for the keypad's answer.
     */
    public void addLock(String keypadMac, String lockMac, String adminPassword, byte[] addData, AddLockCallback callback) {
        ConnectParam connectParam = new ConnectParam();
        connectParam.setKeypadMac(keypadMac);
        connectParam.setLockMac(lockMac);
        connectParam.setAdminPassword(adminPassword);
        connectParam.setAddData(addData);
        // Filed before the frame is sent, so it is already in place when any answer comes back.
        KeypadCallbackHolder.getInstance().putCallback(CommandUtil.COMMAND_ADD_LOCK, callback);
        CommandUtil.addLock(connectParam);
    }
}
