/*
 * Stand-in for the lock client's scanned lock: not the real lock SDK, only the advert fields
 * that the keypad flows read.
 */
package com.ttlock.bl.sdk.api;

public class ExtendedBluetoothDevice {

    private final String address;
    private final boolean cardAdded;

    public ExtendedBluetoothDevice(String address, boolean cardAdded) {
        this.address = address;
        this.cardAdded = cardAdded;
    }

    public String getAddress() {
        return address;
    }

    public boolean isCardAdded() {
        return cardAdded;
    }
}
