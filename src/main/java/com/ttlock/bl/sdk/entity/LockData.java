package com.ttlock.bl.sdk.entity;

/**
 * The fields of decrypted lock data that the keypad flows read; Gson fills them by name.
 */
public class LockData {

    /**
     * Gson matches the JSON key to this field name, so renaming it breaks filling.
     */
    public String lockMac;

    private String adminPwd;

    public String getAdminPwd() {
        return adminPwd;
    }
}
