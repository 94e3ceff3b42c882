/*
 * One shared link whose constructor hands its three UUIDs to the base class. Every answer, missing
 * response and disconnect from a remote is only written to the log, and a new connection triggers
 * nothing.
 */
package com.ttlock.bl.sdk.remote.api;

import com.ttlock.bl.sdk.base.BaseGattCallbackHelper;
import com.ttlock.bl.sdk.device.Remote;
import com.ttlock.bl.sdk.util.DigitUtil;
import com.ttlock.bl.sdk.util.LogUtil;

/**
 * The GATT link to a remote.
 */
public class GattCallbackHelper extends BaseGattCallbackHelper<Remote> {

    public String UUID_SERVICE = "00001910-0000-1000-8000-00805f9b34fb";

    public String UUID_WRITE = "0000fff2-0000-1000-8000-00805f9b34fb";

    public String UUID_NODIFY = "0000fff4-0000-1000-8000-00805f9b34fb";

    private static final GattCallbackHelper instance = new GattCallbackHelper();

    public static GattCallbackHelper getInstance() {
        return instance;
    }

    public GattCallbackHelper() {
        // The UUID fields are set by their initialisers before this body runs, so the values
        // passed on are the ones declared above.
        setUUID_SERVICE(UUID_SERVICE);
        setUUID_WRITE(UUID_WRITE);
        setUUID_NODIFY(UUID_NODIFY);
    }

    @Override
    public void connectCallback() {
    }

    @Override
    public void doWithData(byte[] value) {
        LogUtil.d("remote answered " + DigitUtil.byteArrayToUpperHexString(value));
    }

    @Override
    public void noResponseCallback() {
        LogUtil.w("remote no response");
    }

    @Override
    public void disconnectedCallback() {
        LogUtil.d("remote disconnected");
    }
}
