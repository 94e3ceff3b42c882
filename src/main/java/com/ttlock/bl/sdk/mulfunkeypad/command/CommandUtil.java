/*
 * Each public method turns a ConnectParam into one byte frame, command byte first, and hands it to
 * the keypad link addressed by the keypad MAC. Add-lock and delete-lock frames also carry the
 * lock's address, while feature-read and DFU frames are the command byte alone.
 */
package com.ttlock.bl.sdk.mulfunkeypad.command;

import com.ttlock.bl.sdk.mulfunkeypad.api.GattCallbackHelper;
import com.ttlock.bl.sdk.mulfunkeypad.model.ConnectParam;
import com.ttlock.bl.sdk.util.DigitUtil;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Builds the keypad's command frames, a command byte then its fields, and sends them to the
 * keypad named in the ConnectParam.
 */
public class CommandUtil {

    /**
     * The first byte of every frame; COMMAND_ADD_LOCK is also the key the client files its
     * callback under.
     */
    public static final byte COMMAND_ADD_LOCK = 0x01;
    public static final byte COMMAND_DELETE_LOCK_INFO = 0x02;
    public static final byte COMMAND_READ_DEVICE_FEATURE = 0x03;
    public static final byte COMMAND_ENTER_DFU_MODE = 0x04;

    /**
     * Fields: the lock's 6 address bytes, the admin password's length and UTF-8 bytes, then the
     * lock's add data.
     */
    public static void addLock(ConnectParam connectParam) {
        ByteArrayOutputStream frame = startFrame(COMMAND_ADD_LOCK, connectParam);
        // A null password throws NullPointerException here, and null add data does so three lines
        // down, before anything is sent.
        byte[] password = connectParam.getAdminPassword().getBytes(StandardCharsets.UTF_8);
        // ByteArrayOutputStream keeps only the low 8 bits, so a 300-byte password writes a length
        // of 44.
        frame.write(password.length);
        frame.write(password, 0, password.length);
        frame.write(connectParam.getAddData(), 0, connectParam.getAddData().length);
        send(connectParam, frame);
    }

    /**
     * Fields: the lock's 6 address bytes.
     */
    public static void deleteLockInfo(ConnectParam connectParam) {
        send(connectParam, startFrame(COMMAND_DELETE_LOCK_INFO, connectParam));
    }

    public static void readDeviceFeature(ConnectParam connectParam) {
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        frame.write(COMMAND_READ_DEVICE_FEATURE);
        send(connectParam, frame);
    }

    public static void enterDfuMode(ConnectParam connectParam) {
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        frame.write(COMMAND_ENTER_DFU_MODE);
        send(connectParam, frame);
    }

    private static ByteArrayOutputStream startFrame(byte command, ConnectParam connectParam) {
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        frame.write(command);
        // "AA:BB:CC:DD:EE:01" loses its colons to 12 hex digits and becomes 6 bytes; a string of
        // any other length gives half as many bytes as digits, and an odd last digit is dropped.
        byte[] lockMac = DigitUtil.hexString2ByteArray(connectParam.getLockMac().replace(":", ""));
        frame.write(lockMac, 0, lockMac.length);
        return frame;
    }

    private static void send(ConnectParam connectParam, ByteArrayOutputStream frame) {
        GattCallbackHelper.getInstance().sendCommand(connectParam.getKeypadMac(), frame.toByteArray());
    }
}
