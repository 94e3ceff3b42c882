/*
 * The keypads' side of the BLE device stand-in: a multifunctional keypad that answers the keypad
 * commands (add lock, delete lock info, read device feature, enter DFU mode), keeps the lock it
 * was given, and sends the adverts of its fingerprint steps to the running scans.
 */
package com.ttlock.bl.sdk.standin;

import com.ttlock.bl.sdk.util.DigitUtil;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class KeypadStandIn {

    /**
     * The feature value the keypad answers to add lock and read device feature.
     */
    public static final byte[] FEATURE = {0x0F, 0x01};

    public final BleDeviceStandIn ble;
    /**
     * The lock the keypad holds and its admin password, or null.
     */
    public String lockMac;
    public String adminPassword;
    public boolean dfuMode;

    public KeypadStandIn(String address) {
        ble = new BleDeviceStandIn(address, this::answer);
    }

    /**
     * Frames are a command byte then its fields; answers are the command byte, status 0, data.
     */
    private byte[] answer(byte[] frame) {
        byte[] data = {};
        switch (frame[0]) {
            case 1:
                lockMac = DigitUtil.getMacByByte(Arrays.copyOfRange(frame, 1, 7));
                adminPassword = new String(frame, 8, frame[7], StandardCharsets.UTF_8);
                data = FEATURE;
                break;
            case 2:
                if (DigitUtil.getMacByByte(Arrays.copyOfRange(frame, 1, 7)).equals(lockMac)) {
                    lockMac = null;
                    adminPassword = null;
                }
                break;
            case 3:
                data = FEATURE;
                break;
            case 4:
                dfuMode = true;
                break;
        }
        byte[] answer = Arrays.copyOf(new byte[]{frame[0], 0}, 2 + data.length);
        System.arraycopy(data, 0, answer, 2, data.length);
        return answer;
    }

    /**
     * The keypad's advert: service 0x1510, then manufacturer data as WirelessKeypad reads it.
     */
    public void advertise(int status, int currentCount, int totalCount, int result) {
        ble.advertise(new byte[]{3, 0x03, 0x10, 0x15,
                7, (byte) 0xff, 0, 90, (byte) status, (byte) currentCount, (byte) totalCount, (byte) result});
    }
}
