/*
 * Plain holder filled by MultifunctionalKeypadClient.addLock and read by CommandUtil when it
 * builds a frame.
 */
package com.ttlock.bl.sdk.mulfunkeypad.model;

/**
 * What a keypad command needs: the keypad to send it to and the lock it concerns.
 */
public class ConnectParam {

    private String keypadMac;
    /**
     * Written as hex pairs, with or without colons; CommandUtil strips colons before turning it
     * into bytes.
     */
    private String lockMac;
    private String adminPassword;
    private byte[] addData;

    public String getKeypadMac() {
        return keypadMac;
    }

    public void setKeypadMac(String keypadMac) {
        this.keypadMac = keypadMac;
    }

    public String getLockMac() {
        return lockMac;
    }

    public void setLockMac(String lockMac) {
        this.lockMac = lockMac;
    }

    public String getAdminPassword() {
        return adminPassword;
    }

    public void setAdminPassword(String adminPassword) {
        this.adminPassword = adminPassword;
    }

    public byte[] getAddData() {
        return addData;
    }

    public void setAddData(byte[] addData) {
        // Keeps the caller's array itself, so changes made to it before the frame is built show up
        // in the frame.
        this.addData = addData;
    }
}
