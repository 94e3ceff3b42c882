/*
 * Binds the electric meter to the shared GATT base class: it supplies the service, write and
 * notify UUIDs and turns link events into registry callbacks. Incoming data is posted to the main
 * thread as an ElectricMeterTask, while sendData routes bytes to the client's command api. Connect
 * and disconnect results go to the registry's connect callback on the main thread.
 */
package com.ttlock.bl.sdk.electricmeter.api;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

import com.ttlock.bl.sdk.base.BaseGattCallbackHelper;
import com.ttlock.bl.sdk.electricmeter.callback.ConnectCallback;
import com.ttlock.bl.sdk.electricmeter.callback.ElectricMeterCallback;
import com.ttlock.bl.sdk.electricmeter.model.ElectricMeter;
import com.ttlock.bl.sdk.electricmeter.model.ElectricMeterError;

public class GattCallbackHelper extends BaseGattCallbackHelper<ElectricMeter> {

    //抽电表服务
    public  String UUID_SERVICE = "00001910-0000-1000-8000-00805f9b34fb";

    public  String UUID_WRITE = "0000fff2-0000-1000-8000-00805f9b34fb"; //write byte[]

    public  String UUID_NODIFY = "0000fff4-0000-1000-8000-00805f9b34fb";//read byte[]

    private boolean isInitSuccess;

    public static void sendData(byte[] value) {
        dispatchData(value);
    }


    public static GattCallbackHelper getInstance() {
        return instance;
    }

    private static GattCallbackHelper instance = new GattCallbackHelper();


    /**
     * Instance field initializers run before this body, so the three UUID strings are already set
     * when passed to the base setters.
     */
    public GattCallbackHelper() {
        setUUID_SERVICE(UUID_SERVICE);
        setUUID_WRITE(UUID_WRITE);
        setUUID_NODIFY(UUID_NODIFY);
    }

    private static void dispatchData(byte[] value) {
        ElectricMeterClient.getDefault().getSdkApi().handleCommandResult(value);
    }

    @Override
    public void doWithData(byte[] value) {
        // Posted to the main thread as a task built with code 2 and the raw bytes.
        mAppExecutor.mainThread().execute(new ElectricMeterTask(2, value));
    }

    @Override
    public void noResponseCallback() {
        // Unlike the connect paths, this takes the pending callback and fails it directly on the
        // calling thread.
        ElectricMeterCallback callback = ElectricMeterCallbackRegistry.getInstance().takeCallback();
        if (callback != null) {
            callback.onFail(ElectricMeterError.METER_NO_RESPONSE);
        }
    }

    @Override
    public void connectCallback() {
        mAppExecutor.mainThread().execute(new Runnable() {
            @Override
            public void run() {
                ConnectCallback callback = ElectricMeterCallbackRegistry.getInstance().getConnectCallback();
                if (callback != null) {
                    Log.d("OMG", "====connect success==1==");
                    callback.onConnectSuccess(device);
                }

            }
        });
    }

    public void connect(String address) {
        // The address must be a valid Bluetooth address; getRemoteDevice throws
        // IllegalArgumentException otherwise.
        BluetoothDevice device=mBluetoothAdapter.getRemoteDevice(address);
        super.connect(new ElectricMeter(device));
    }

    @Override
    public void disconnectedCallback() {
        mAppExecutor.mainThread().execute(new Runnable() {
            @Override
            public void run() {
                ConnectCallback callback = ElectricMeterCallbackRegistry.getInstance().getConnectCallback();
                if (callback != null) {
                    Log.d("OMG", "====disconnect==1==" + isInitSuccess);
                    callback.onFail(ElectricMeterError.ELECTRIC_METER_CONNECT_FAIL);
                }
                // Reset after notifying, so the log line shows the value from before the
                // disconnect.
                isInitSuccess=false;
            }
        });
    }
}
