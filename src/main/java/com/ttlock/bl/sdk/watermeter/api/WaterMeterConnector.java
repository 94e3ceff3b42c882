/*
 * Sits between the client API and the BLE helper: before each connect it registers itself as the
 * link callback, so link success and failure come back here first. On success it hands the meter
 * to a main-thread dispatch task when the pending command is a plain connect. For any other
 * pending command, it has the remote API send that command, but only once connect parameters are
 * set. Failures and aborts are reported to the single pending callback in CallbackManager, which
 * is consumed in the process.
 */
package com.ttlock.bl.sdk.watermeter.api;

import android.os.Handler;
import android.os.Looper;

import com.ttlock.bl.sdk.watermeter.callback.ConnectCallback;
import com.ttlock.bl.sdk.watermeter.callback.WaterMeterCallback;
import com.ttlock.bl.sdk.watermeter.model.ConnectParam;
import com.ttlock.bl.sdk.watermeter.model.OperationType;
import com.ttlock.bl.sdk.watermeter.model.WaterMeter;
import com.ttlock.bl.sdk.watermeter.model.WaterMeterError;

/**
 * WaterMeterConnector也期望不应该作为直接api公开
 * 连接管理器设计为连接器。它的功能主要是在调用连接命令时进行一些预处理。
 */
class WaterMeterConnector implements ConnectCallback {
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private Runnable timeoutTask = new WaterMeterStopTask();
    /**
     * Taken from the client singleton once, when this connector is built.
     */
    private WaterMeterRemoteApi sdkApi = WaterMeterClient.getDefault().getSdkApi();

    private ConnectParam connectParam = null;
    private String address;

    public static void forwardConnectSuccess(WaterMeter meter){
        notifyConnectSuccess(meter);
    }

    /**
     * Fails the pending command with DATA_FORMAT_ERROR; abortPendingCallback is its public entry.
     */
    private static void failPendingCallback() {
        WaterMeterCallback lastCallback = CallbackManager.getInstance().consumeCallback();
        if (lastCallback != null) {
            lastCallback.onFail(WaterMeterError.DATA_FORMAT_ERROR);
        }
    }

    public static void abortPendingCallback() {
        failPendingCallback();
    }

    public void setConnectParam(ConnectParam param) {
        connectParam = param;
    }

    public ConnectParam getConnectParam() {
        return connectParam;
    }

    @Override
    public void onConnectSuccess(WaterMeter waterMeter) {
        if (CallbackManager.getInstance().getCurrentCommand() == OperationType.CONNECT_WATER_METER) {
            mainHandler.post(new WaterMeterDispatchTask(0, waterMeter));
        } else {
            if (connectParam == null) {//用户数据还没有进去
                return;
            }
            sdkApi.sendCommand();
        }
    }

    @Override
    public void onFail(WaterMeterError error) {
        //处理来自底层连接事件的回调，简化调用流程
        // Any link failure is reported to whichever command is pending, then that slot is cleared.
        WaterMeterCallback lastCallback = CallbackManager.getInstance().consumeCallback();
        if (lastCallback != null) {
            lastCallback.onFail(error);
        }
    }

    /**
     * The pending slot is consumed even when it holds a non-connect callback, in which case that
     * callback gets no reply.
     */
    private static void notifyConnectSuccess(WaterMeter meter) {
        WaterMeterCallback lastCallback = CallbackManager.getInstance().consumeCallback();
        if (lastCallback != null && lastCallback instanceof ConnectCallback) {
            ConnectCallback callback = (ConnectCallback) lastCallback;
            callback.onConnectSuccess(meter);
        }
    }

    private WaterMeterConnector() {
    }

    public static WaterMeterConnector getInstance() {
        return ConnectManagerHolder.get();
    }

    public static abstract class ConnectManagerHolder {
        private final static WaterMeterConnector instance = new WaterMeterConnector();

        public static WaterMeterConnector get() {
            return instance;
        }
    }


    public void connect(String mac) {
        this.address = mac;
        // Must precede the GATT connect so that link events already reach this connector.
        CallbackManager.getInstance().setConnectCallback(this);
        WaterGattCallbackHelper.getInstance().connect(mac);
    }

    public void connect(WaterMeter meter) {
        CallbackManager.getInstance().setConnectCallback(this);
        WaterGattCallbackHelper.getInstance().connect(meter);
    }

    public boolean isConnected(String mac) {
        return WaterGattCallbackHelper.getInstance().isConnected(mac);
    }


    public void disconnect() {
        WaterGattCallbackHelper.getInstance().disconnect();
    }

}
