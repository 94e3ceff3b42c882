package com.ttlock.bl.sdk.watermeter.api;

import android.content.Context;
import android.text.TextUtils;

import com.ttlock.bl.sdk.base.BaseClient;
import com.ttlock.bl.sdk.util.LogUtil;
import com.ttlock.bl.sdk.watermeter.callback.AddCallback;
import com.ttlock.bl.sdk.watermeter.callback.ClearRemainingWaterCallback;
import com.ttlock.bl.sdk.watermeter.callback.ConnectCallback;
import com.ttlock.bl.sdk.watermeter.callback.DeleteCallback;
import com.ttlock.bl.sdk.watermeter.callback.EnterUpgradeModeCallback;
import com.ttlock.bl.sdk.watermeter.callback.GetFeatureValueCallback;
import com.ttlock.bl.sdk.watermeter.callback.ReadDataCallback;
import com.ttlock.bl.sdk.watermeter.callback.RechargeCallback;
import com.ttlock.bl.sdk.watermeter.callback.ScanWaterMeterCallback;
import com.ttlock.bl.sdk.watermeter.callback.SetRemainingWaterCallback;
import com.ttlock.bl.sdk.watermeter.callback.SetTotalUsageCallback;
import com.ttlock.bl.sdk.watermeter.callback.SetWaterOnOffCallback;
import com.ttlock.bl.sdk.watermeter.callback.SetWorkModeCallback;
import com.ttlock.bl.sdk.watermeter.callback.WaterMeterCallback;
import com.ttlock.bl.sdk.watermeter.model.OperationType;
import com.ttlock.bl.sdk.watermeter.model.WaterMeter;
import com.ttlock.bl.sdk.watermeter.model.WaterMeterError;

import java.util.HashMap;

/**
 * WaterMeterClient resources can be obtained through {@link #getDefault()}<p/>
 */
public class WaterMeterClient extends BaseClient<WaterMeterRemoteApi> {
    /**
     * @Description: 获取WaterMeterClient实例对象
     */
    public static WaterMeterClient getDefault() {
        // Holder class gives lazy, thread-safe creation of the single client.
        return WaterMeterClientHolder.get();
    }

    /**
     * initialization Context
     *
     * @param context
     */
    @Override
    public void prepareBTService(Context context) {
        WaterGattCallbackHelper.getInstance().prepare(context);
    }

    /**
     * set service parameters
     * @param clientID
     * @param accessToken
     * @param serverUrl
     */
    public void setClientParam(String clientID, String accessToken, String serverUrl) {
        mApi.setServerConfig(serverUrl, clientID, accessToken);
    }

    /**
     * the client describes the API to start scanning for water meters
     */
    public void startScan(ScanWaterMeterCallback callback) {
        mApi.startScan(callback);
    }

    /**
     * the client describes the API to stop the scanning device
     */
    public void stopScan(){
        mApi.stopScan();
    }

    /**
     * client describes API connected to a pre-existing meter through meter information
     */
    public void connect(WaterMeter waterMeter, ConnectCallback connectCallback) {
        // A null meter is failed at once through the caller's callback and nothing is registered
        // or connected.
        if (waterMeter == null) {
            connectCallback.onFail(WaterMeterError.DATA_FORMAT_ERROR);
            return;
        }
        // CONNECT_WATER_METER marks the pending command as a connect, which WaterMeterConnector
        // checks to decide whether to report success or send a queued command.
        CallbackManager.getInstance().registerCallback(OperationType.CONNECT_WATER_METER, connectCallback);
        WaterMeterConnector.getInstance().connect(waterMeter);
    }

    /**
     * the client describes API connected mac address to the table
     * @param mac
     * @param connectCallback
     */
    public void connect(String mac, ConnectCallback connectCallback) {
        if (TextUtils.isEmpty(mac)) {
            connectCallback.onFail(WaterMeterError.DATA_FORMAT_ERROR);
            return;
        }
        CallbackManager.getInstance().registerCallback(OperationType.CONNECT_WATER_METER, connectCallback);
        WaterMeterConnector.getInstance().connect(mac);
    }

    /**
     * the client describes the disconnection meter method
     */
    public void disconnect() {
        // Only one callback is ever pending; it is failed before disconnecting so the caller is
        // not left waiting.
        WaterMeterCallback lastCallback = CallbackManager.getInstance().consumeCallback();
        if (lastCallback != null) {
            lastCallback.onFail(WaterMeterError.WATER_METER_CONNECT_FAIL);
        }
        WaterMeterConnector.getInstance().disconnect();
    }

    /**
     * the client describes mac addresses and corresponding line to add the user to the watermeter API
     */
    public void add(HashMap<String, String> macAndBalanceMap, AddCallback addCallback) {
        // Only the "mac" key is checked here; other entries pass unvalidated to the batch bind.
        if (macAndBalanceMap == null || TextUtils.isEmpty(macAndBalanceMap.get("mac"))) {
            LogUtil.d("mac:" + (macAndBalanceMap == null ? null : macAndBalanceMap.get("mac")));
            addCallback.onFail(WaterMeterError.DATA_FORMAT_ERROR);
        } else {
            // Registering replaces any still-pending callback, which then never receives a result.
            CallbackManager.getInstance().registerCallback(OperationType.BIND_WATER_METER, addCallback);
            mApi.batchBind(macAndBalanceMap);
        }
    }

    /**
     *
     * @param mac
     * @param userName
     * @param payMode
     * @param price
     * @param addCallback
     */
    public void add(String mac,String userName, int payMode,double price, AddCallback addCallback) {
        // Only the user name is checked; an empty mac is passed on unchanged.
        if (TextUtils.isEmpty(userName)) {
            addCallback.onFail(WaterMeterError.DATA_FORMAT_ERROR);
        } else {
            CallbackManager.getInstance().registerCallback(OperationType.BIND_WATER_METER, addCallback);
            mApi.batchBindNamed(userName,mac,payMode,price);
        }
    }

    /**
     * the client describes the API to delete a meter
     */
    public void delete(String mac, DeleteCallback deleteCallback) {
        if (TextUtils.isEmpty(mac)) {
            deleteCallback.onFail(WaterMeterError.DATA_FORMAT_ERROR);
        } else {
            CallbackManager.getInstance().registerCallback(OperationType.DELETE_WATER_METER, deleteCallback);
            mApi.batchUnbind(mac);
        }
    }

    /**
     * set water meters the time the user bills API
     */
    public void setWorkMode(String mac, int settlementTimeHour, double estimatedUseageM3, SetWorkModeCallback setWorkModeCallback) {
        if (TextUtils.isEmpty(mac)) {
            setWorkModeCallback.onFail(WaterMeterError.DATA_FORMAT_ERROR);
        } else {
            CallbackManager.getInstance().registerCallback(OperationType.SET_WORK_MODE, setWorkModeCallback);
            mApi.updatePayMode(mac, settlementTimeHour, estimatedUseageM3);
        }
    }

    /**
     * set the client the meter described API has been used
     */
    public void setTotalUsage(String mac, double usedM3, SetTotalUsageCallback setTotalUsageCallback) {
        if (TextUtils.isEmpty(mac)) {
            setTotalUsageCallback.onFail(WaterMeterError.DATA_FORMAT_ERROR);
        } else {
            CallbackManager.getInstance().registerCallback(OperationType.SET_TOTAL_USAGE, setTotalUsageCallback);
            mApi.setTotalUsage(mac, usedM3);
        }
    }

    /**
     * the client describes the API to switch the water on or off
     */
    public void setWaterOnOff(String mac, boolean isOnOff, SetWaterOnOffCallback setWaterOnOffCallback) {
        if (TextUtils.isEmpty(mac)) {
            setWaterOnOffCallback.onFail(WaterMeterError.DATA_FORMAT_ERROR);
        } else {
            CallbackManager.getInstance().registerCallback(OperationType.SET_WATER_ON_OFF, setWaterOnOffCallback);
            mApi.setPowerOn(mac, isOnOff);
        }
    }

    /**
     * the client describes the balance of large meters set by the API
     * @param mac
     * @param remainingWater
     * @param setRemainingWaterCallback
     */
    public void setRemainingWater(String mac,String remainingWater,SetRemainingWaterCallback setRemainingWaterCallback){

        // Both values must be non-empty; the remaining amount is passed as a string, not parsed
        // here.
        if (TextUtils.isEmpty(mac) || TextUtils.isEmpty(remainingWater)) {
            setRemainingWaterCallback.onFail(WaterMeterError.DATA_FORMAT_ERROR);
        }else {
            CallbackManager.getInstance().registerCallback(OperationType.SET_REMAINING_WATER, setRemainingWaterCallback);
            mApi.setRemainderM3(mac,remainingWater);
        }
    }

    /**
     * 充值
     * @param mac
     * @param chargeAmount
     * @param rechargeM3
     * @param rechargeCallback
     */
    public void recharge(String mac, double chargeAmount, double rechargeM3, RechargeCallback rechargeCallback) {
        // Only the mac is validated; both amounts are forwarded as given.
        if (TextUtils.isEmpty(mac)) {
            rechargeCallback.onFail(WaterMeterError.DATA_FORMAT_ERROR);
        } else {
            CallbackManager.getInstance().registerCallback(OperationType.RECHARGE_METER, rechargeCallback);
            mApi.recharge(mac, chargeAmount, rechargeM3);
        }
    }

    /**
     * 清零
     * @param mac
     * @param clearRemainingWaterCallback
     */
    public void clearRemainingWater(String mac, ClearRemainingWaterCallback clearRemainingWaterCallback) {
        if (TextUtils.isEmpty(mac)) {
            clearRemainingWaterCallback.onFail(WaterMeterError.DATA_FORMAT_ERROR);
        } else {
            CallbackManager.getInstance().registerCallback(OperationType.CLEAR_METER, clearRemainingWaterCallback);
            mApi.clearMeter(mac);
        }
    }

    /**
     * 读状态
     * @param mac
     * @param readDataCallback
     */
    public void readData(String mac, ReadDataCallback readDataCallback) {
        if (TextUtils.isEmpty(mac)) {
            readDataCallback.onFail(WaterMeterError.DATA_FORMAT_ERROR);
        } else {
            CallbackManager.getInstance().registerCallback(OperationType.READ_METER_DATA, readDataCallback);
            mApi.queryState(mac);
        }
    }

    /**
     * 升级模式
     * @param mac
     * @param enterUpgradeModeCallback
     */
    public void enterUpgradeMode(String mac, EnterUpgradeModeCallback enterUpgradeModeCallback){
        if (TextUtils.isEmpty(mac)) {
            enterUpgradeModeCallback.onFail(WaterMeterError.DATA_FORMAT_ERROR);
        } else {
            CallbackManager.getInstance().registerCallback(OperationType.ENTER_DFU_MODE, enterUpgradeModeCallback);
            mApi.upgradeMeter(mac);
        }
    }

    /**
     * Get a number of eigenvalue
     * @param mac
     * @param getFeatureValueCallback
     */
     public void getFeatureValue(String mac, GetFeatureValueCallback getFeatureValueCallback){
         if (TextUtils.isEmpty(mac)) {
             getFeatureValueCallback.onFail(WaterMeterError.DATA_FORMAT_ERROR);
         } else {
             CallbackManager.getInstance().registerCallback(OperationType.GET_FEATURE_VALUE, getFeatureValueCallback);
             mApi.queryFeatureValue(mac);
         }
     }

    public WaterMeterRemoteApi getSdkApi() {
        return this.mApi;
    }

    /**
     * Private so instances come only from WaterMeterClientHolder; the remote API is created once
     * with the client.
     */
    private WaterMeterClient() {
        mApi = new WaterMeterRemoteApi();
    }

    public static abstract class WaterMeterClientHolder {
        private static final WaterMeterClient instance = new WaterMeterClient();

        public static WaterMeterClient get() {
            return instance;
        }
    }
}
