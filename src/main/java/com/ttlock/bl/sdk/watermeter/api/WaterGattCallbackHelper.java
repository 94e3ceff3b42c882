/*
 * Binds the water-meter GATT service and characteristic UUIDs to the shared base BLE helper and
 * turns its link events into SDK callbacks. Connect, disconnect and incoming-data events from the
 * base class are posted as tasks to the main-thread executor. The static invoke methods expose the
 * private connected, disconnected and data handlers to outside callers. Command replies and
 * failures go through the single pending slot in CallbackManager, while link state goes to the
 * connect callback stored there.
 */
package com.ttlock.bl.sdk.watermeter.api;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

import com.ttlock.bl.sdk.base.BaseGattCallbackHelper;
import com.ttlock.bl.sdk.watermeter.callback.ConnectCallback;
import com.ttlock.bl.sdk.watermeter.callback.WaterMeterCallback;
import com.ttlock.bl.sdk.watermeter.model.WaterMeter;
import com.ttlock.bl.sdk.watermeter.model.WaterMeterError;

public class WaterGattCallbackHelper extends BaseGattCallbackHelper<WaterMeter> {
    public String UUID_SERVICE = "00001910-0000-1000-8000-00805f9b34fb";
    public String UUID_WRITE = "0000fff2-0000-1000-8000-00805f9b34fb";
    public String UUID_NODIFY = "0000fff4-0000-1000-8000-00805f9b34fb";
    private static WaterGattCallbackHelper instance;
    private boolean isInitSuccess;

    static {
        instance = new WaterGattCallbackHelper();
    }

    public static void invokeDisconnectedCallback(WaterGattCallbackHelper helper) {
        helper.notifyDisconnected();
    }

    public static void invokeDoWithData(byte[] data) {
        sendDataToSdk(data);
    }

    public static void invokeConnectCallback(WaterGattCallbackHelper helper) {
        helper.notifyConnected();
    }

    /**
     * Pushes the three UUIDs into the base class; the fields are instance initialisers, so they
     * are already set when this runs.
     */
    public WaterGattCallbackHelper() {
        setUUID_SERVICE(UUID_SERVICE);
        setUUID_WRITE(UUID_WRITE);
        setUUID_NODIFY(UUID_NODIFY);
    }

    public static WaterGattCallbackHelper getInstance() {
        return instance;
    }

    @Override
    public void noResponseCallback() {
        // A silent meter fails and clears whatever command is pending with METER_NO_RESPONSE.
        WaterMeterCallback callback = CallbackManager.getInstance().consumeCallback();
        if (callback != null) {
            callback.onFail(WaterMeterError.METER_NO_RESPONSE);
        }
    }

    private void notifyConnected() {
        ConnectCallback callback = CallbackManager.getInstance().getConnectCallback();
        if (null != callback) {
            Log.d("OMG", "====connect success==1==");
            callback.onConnectSuccess(device);
        }
    }

    private void notifyDisconnected() {
        // The stored ConnectCallback is used through its WaterMeterCallback side, so a dropped
        // link is reported as WATER_METER_CONNECT_FAIL.
        WaterMeterCallback callback = CallbackManager.getInstance().getConnectCallback();
        if (callback != null) {
            Log.d("OMG", "====disconnect==1==" + this.isInitSuccess);
            callback.onFail(WaterMeterError.WATER_METER_CONNECT_FAIL);
        }
        // Reset even when no callback is registered, so the next link starts uninitialised.
        this.isInitSuccess = false;
    }

    private static void sendDataToSdk(byte[] data) {
        WaterMeterClient.getDefault().getSdkApi().onDataReceived(data);
    }

    public void connect(String address) {
        // getRemoteDevice rejects a malformed MAC with IllegalArgumentException before any
        // connection is tried.
        BluetoothDevice device = this.mBluetoothAdapter.getRemoteDevice(address);
        super.connect(new WaterMeter(device));
    }

    @Override
    public void connectCallback() {
        this.mAppExecutor.mainThread().execute(new WaterGattCallbackTask(this, 0));
    }

    @Override
    public void disconnectedCallback() {
        this.mAppExecutor.mainThread().execute(new WaterGattCallbackTask(this, 1));
    }

    @Override
    public void doWithData(byte[] data) {
        this.mAppExecutor.mainThread().execute(new WaterMeterDispatchTask(2, data));
    }
}
