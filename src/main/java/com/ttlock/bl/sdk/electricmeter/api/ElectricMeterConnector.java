/*
 * Manages the Bluetooth connection step for meter commands and owns the ConnectParam that
 * ElectricMeterCommandApi fills and reads. connectByMac and connectByMeter register this object as
 * the connect callback and ask GattCallbackHelper to connect. When the link is up,
 * onConnectSuccess either reports a plain connect to the caller or sends the pending server
 * command. Failures go to whichever callback is pending.
 */
package com.ttlock.bl.sdk.electricmeter.api;

import android.os.Handler;
import android.os.Looper;

import com.ttlock.bl.sdk.electricmeter.callback.ConnectCallback;
import com.ttlock.bl.sdk.electricmeter.callback.ElectricMeterCallback;
import com.ttlock.bl.sdk.electricmeter.model.ConnectParam;
import com.ttlock.bl.sdk.electricmeter.model.ElectricMeter;
import com.ttlock.bl.sdk.electricmeter.model.ElectricMeterError;

class ElectricMeterConnector implements ConnectCallback {

    /**
     * The API instance is taken from ElectricMeterClient once, when the singleton is created.
     */
    private ElectricMeterCommandApi sdkApi = ElectricMeterClient.getDefault().getSdkApi();
    private Handler handler = new Handler(Looper.getMainLooper());
    private String mac;
    private ConnectParam connectParam = null;



    /**
     * The pending callback is taken even when it is not a ConnectCallback, in which case it is
     * dropped without being notified.
     */
    private static void notifyConnectSuccess(ElectricMeter electricMeter) {
        ElectricMeterCallback callback = ElectricMeterCallbackRegistry.getInstance().takeCallback();
        if (callback != null && callback instanceof ConnectCallback) {
            ((ConnectCallback) callback).onConnectSuccess(electricMeter);
        }
    }


    private ElectricMeterConnector() {
    }

    public void setConnectParam(ConnectParam connectParam) {
        this.connectParam = connectParam;
    }

    public ConnectParam getConnectParam() {
        return connectParam;
    }

    public static abstract class ConnectorHolder {
        private static final ElectricMeterConnector instance = new ElectricMeterConnector();

        public static ElectricMeterConnector getInstance() {
            return instance;
        }
    }

    public static ElectricMeterConnector getInstance() {
        return ConnectorHolder.getInstance();
    }

    /**
     * Reports DATA_FORMAT_ERROR to the pending callback, removing the callback so it fires only
     * once.
     */
    private Runnable dataFormatErrorTask = new Runnable() {
        @Override
        public void run() {
            ElectricMeterCallback callback = ElectricMeterCallbackRegistry.getInstance().takeCallback();
            if (callback != null) {
                callback.onFail(ElectricMeterError.DATA_FORMAT_ERROR);
            }
        }
    };

    public void connectByMac(String mac) {
        // The mac is remembered before connecting, and this object becomes the connect callback so
        // onConnectSuccess and onFail are routed here.
        this.mac = mac;
        ElectricMeterCallbackRegistry.getInstance().setConnectCallback(this);
        GattCallbackHelper.getInstance().connect(mac);
    }

    public void connectByMeter(ElectricMeter electricMeter) {
        ElectricMeterCallbackRegistry.getInstance().setConnectCallback(this);
        GattCallbackHelper.getInstance().connect(electricMeter);
    }

    public boolean isConnected(String mac) {
        return GattCallbackHelper.getInstance().isConnected(mac);
    }

    public void disconnect(){
        GattCallbackHelper.getInstance().disconnect();
    }


    @Override
    public void onConnectSuccess(ElectricMeter electricMeter) {
        // 11: the pending operation is a plain connect
        if(ElectricMeterCallbackRegistry.getInstance().getCurrentOperation()
                == 11 ){
            // The notification goes through ElectricMeterTask on the main looper, so the caller's
            // onConnectSuccess runs on the main thread.
            handler.post(new ElectricMeterTask(ElectricMeterTask.NOTIFY_CONNECT_SUCCESS,electricMeter));
            return;
        }
        // Without a ConnectParam no command has been prepared, so there is nothing to send.
        if(connectParam == null ) return;


        // Sends the command that ElectricMeterCommandApi.handleResult stored before it asked for
        // the connection.
        sdkApi.sendCommand();
    }

    public static void dispatchConnectSuccess(ElectricMeter electricMeter){
        notifyConnectSuccess(electricMeter);
    }

    @Override
    public void onFail(ElectricMeterError error) {
        // A connection failure ends the pending operation, and its callback is removed so it
        // cannot fire again.
        ElectricMeterCallback callback = ElectricMeterCallbackRegistry.getInstance().takeCallback();
        if (callback != null) {
            callback.onFail(error);
        }

    }

}
