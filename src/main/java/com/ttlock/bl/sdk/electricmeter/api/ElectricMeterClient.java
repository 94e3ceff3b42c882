/*
 * Front end for electric meter operations, reached through a lazily created singleton. Each
 * operation checks its input, reporting DATA_FORMAT_ERROR straight to the callback and stopping
 * when it is missing; otherwise it stores the callback in ElectricMeterCallbackRegistry under an
 * integer key and hands the command to the shared ElectricMeterCommandApi. Incoming meter data
 * comes back through GattCallbackHelper, which reaches that same api via getSdkApi(). Callbacks
 * must be non-null, since even input errors are reported through them.
 */
package com.ttlock.bl.sdk.electricmeter.api;

import android.content.Context;
import android.text.TextUtils;

import com.ttlock.bl.sdk.base.BaseClient;
import com.ttlock.bl.sdk.electricmeter.callback.AddCallback;
import com.ttlock.bl.sdk.electricmeter.callback.ChargeCallback;
import com.ttlock.bl.sdk.electricmeter.callback.ClearRemainingElectricityCallback;
import com.ttlock.bl.sdk.electricmeter.callback.ConnectCallback;
import com.ttlock.bl.sdk.electricmeter.callback.DeleteCallback;
import com.ttlock.bl.sdk.electricmeter.callback.ElectricMeterCallback;
import com.ttlock.bl.sdk.electricmeter.callback.EnterUpgradeModeCallback;
import com.ttlock.bl.sdk.electricmeter.callback.GetFeatureValueCallback;
import com.ttlock.bl.sdk.electricmeter.callback.ReadDataCallback;
import com.ttlock.bl.sdk.electricmeter.callback.ScanElectricMeterCallback;
import com.ttlock.bl.sdk.electricmeter.callback.SetMaxPowerCallback;
import com.ttlock.bl.sdk.electricmeter.callback.SetPowerOnOffCallback;
import com.ttlock.bl.sdk.electricmeter.callback.SetRemainingElectricityCallback;
import com.ttlock.bl.sdk.electricmeter.callback.SetWorkModeCallback;
import com.ttlock.bl.sdk.electricmeter.model.ElectricMeter;
import com.ttlock.bl.sdk.electricmeter.model.ElectricMeterError;
import com.ttlock.bl.sdk.util.LogUtil;

import java.util.HashMap;

public class ElectricMeterClient extends BaseClient<ElectricMeterCommandApi> {

    /**
     * Holder idiom: the JVM builds the instance only when this class is first used, which makes
     * the singleton lazy and thread-safe without locking.
     */
    public abstract static class DefaultHolder {
        private static final ElectricMeterClient instance = new ElectricMeterClient();

        public static ElectricMeterClient getInstance() {
            return instance;
        }
    }

    public static ElectricMeterClient getDefault() {
        return DefaultHolder.getInstance();
    }

    /**
     * Private so that getDefault() is the only way to obtain a client; the one command api is
     * created here and shared by every operation.
     */
    private ElectricMeterClient() {
        mApi=new ElectricMeterCommandApi();
    }

    /**
     * Registry keys used in this class: add 1, delete 2, work mode 3, max power 4, power on/off 5,
     * clear 6, read 7, upgrade 8, feature value 9, recharge 10, connect 11, remaining electricity
     * 12.
     */
    public void connect(ElectricMeter meter, ConnectCallback callback) {
        if (meter == null) {
            callback.onFail(ElectricMeterError.DATA_FORMAT_ERROR);
            return;
        }
        // Key 11 is shared by both connect overloads; the callback is stored before the connection
        // starts.
        ElectricMeterCallbackRegistry.getInstance().putCallback(11, callback);
        ElectricMeterConnector.getInstance().connectByMeter(meter);
    }

    public void connect(String address, ConnectCallback callback) {
        // A null or empty address fails at once; a non-empty one is not checked for format before
        // connectByMac.
        if (TextUtils.isEmpty(address)) {
            callback.onFail(ElectricMeterError.DATA_FORMAT_ERROR);
            return;
        }
        ElectricMeterCallbackRegistry.getInstance().putCallback(11, callback);
        ElectricMeterConnector.getInstance().connectByMac(address);
    }

    /**
     * The whole map goes to batchBind; only its "mac" entry is checked, and the logged value is
     * null when the map itself is null.
     */
    public void add(HashMap<String,String> meter, AddCallback addCallback) {
        if (meter == null || TextUtils.isEmpty(meter.get("mac"))) {
            LogUtil.d("mac:" + (meter == null ? null : meter.get("mac")));
            addCallback.onFail(ElectricMeterError.DATA_FORMAT_ERROR);
            return;
        }
        // Key 1 is also used by the detailed add overload below.
        ElectricMeterCallbackRegistry.getInstance().putCallback(1, addCallback);
        mApi.batchBind(meter);
    }

    public void delete(String mac, DeleteCallback deleteCallback) {
        if (TextUtils.isEmpty(mac)) {
            deleteCallback.onFail(ElectricMeterError.DATA_FORMAT_ERROR);
            return;
        }
        ElectricMeterCallbackRegistry.getInstance().putCallback(2, deleteCallback);
        mApi.batchUnbind(mac);
    }

    /**
     * switchType and price are forwarded unchecked; only the mac is validated.
     */
    public void setWorkMode(String mac, int switchType, double price, SetWorkModeCallback setWorkModeCallback) {
        if (TextUtils.isEmpty(mac)) {
            setWorkModeCallback.onFail(ElectricMeterError.DATA_FORMAT_ERROR);
            return;
        }
        ElectricMeterCallbackRegistry.getInstance().putCallback(3, setWorkModeCallback);
        mApi.updatePayMode(mac, switchType, price);
    }

    public void setMaxPower(String mac, int maxPower, SetMaxPowerCallback setMaxPowerCallback) {
        if (TextUtils.isEmpty(mac)) {
            setMaxPowerCallback.onFail(ElectricMeterError.DATA_FORMAT_ERROR);
            return;
        }
        ElectricMeterCallbackRegistry.getInstance().putCallback(4, setMaxPowerCallback);
        mApi.updateMaxPower(mac, maxPower);
    }

    public void setPowerOnOff(String mac, boolean onOff, SetPowerOnOffCallback onOffCallback) {
        if (TextUtils.isEmpty(mac)) {
            onOffCallback.onFail(ElectricMeterError.DATA_FORMAT_ERROR);
            return;
        }
        ElectricMeterCallbackRegistry.getInstance().putCallback(5, onOffCallback);
        mApi.setPowerOnOff(mac, onOff);
    }

    public void clearRemainingElectricity(String mac, ClearRemainingElectricityCallback clearCallback) {
        if (TextUtils.isEmpty(mac)) {
            clearCallback.onFail(ElectricMeterError.DATA_FORMAT_ERROR);
            return;
        }
        ElectricMeterCallbackRegistry.getInstance().putCallback(6, clearCallback);
        mApi.clearMeter(mac);
    }

    public void readData(String mac, ReadDataCallback readDataCallback) {
        if (TextUtils.isEmpty(mac)) {
            readDataCallback.onFail(ElectricMeterError.DATA_FORMAT_ERROR);
            return;
        }
        ElectricMeterCallbackRegistry.getInstance().putCallback(7, readDataCallback);
        mApi.queryState(mac);
    }

    public void enterUpgradeMode(String mac, EnterUpgradeModeCallback upgradeModeCallback) {
        if (TextUtils.isEmpty(mac)) {
            upgradeModeCallback.onFail(ElectricMeterError.DATA_FORMAT_ERROR);
            return;
        }
        ElectricMeterCallbackRegistry.getInstance().putCallback(8, upgradeModeCallback);
        mApi.upgradeMeter(mac);
    }

    /**
     * Validates only the meter mac; account, type and unitPrice are forwarded as given, and the
     * callback shares key 1 with the map-based add.
     */
    public void add(String account, String electricmeterMac, int type, double unitPrice, AddCallback callback) {
        if (TextUtils.isEmpty(electricmeterMac)) {
            callback.onFail(ElectricMeterError.DATA_FORMAT_ERROR);
            return;
        }
        ElectricMeterCallbackRegistry.getInstance().putCallback(1, callback);
        mApi.batchBindWithDetails(account, electricmeterMac, type, unitPrice);
    }

    /**
     * Scan control and credential setup go straight to the api without validation or registry use.
     */
    public void startScan(ScanElectricMeterCallback callback) {
        mApi.startScan(callback);
    }

    public void stopScan() {
        mApi.stopScan();
    }

    public void setClientParam(String url, String clientId, String accessToken) {
        mApi.setCredentials(url, clientId, accessToken);
    }

    /**
     * 充值
     */
    public void recharge(String mac, double power, double chargeAmount, ChargeCallback chargeCallback) {
        if (TextUtils.isEmpty(mac)) {
            chargeCallback.onFail(ElectricMeterError.DATA_FORMAT_ERROR);
            return;
        }
        ElectricMeterCallbackRegistry.getInstance().putCallback(10, chargeCallback);
        // The api takes chargeAmount before power, the reverse of this method's parameter order.
        mApi.charge(mac, chargeAmount, power);
    }

    public void disconnect() {
        // A pending callback is failed with ELECTRIC_METER_CONNECT_FAIL before the link is closed;
        // this is skipped when the registry returns null.
        ElectricMeterCallback callback=ElectricMeterCallbackRegistry.getInstance().takeCallback();
        if (callback!=null){
            callback.onFail(ElectricMeterError.ELECTRIC_METER_CONNECT_FAIL);
        }
        ElectricMeterConnector.getInstance().disconnect();
    }

    /**
     * setRemainingElectricity remaining value
     */
    public void setRemainingElectricity(String mac, String kwhValue, SetRemainingElectricityCallback callback) {
        // Both the mac and the kilowatt-hour string must be non-empty; the value goes to the api
        // as text.
        if (TextUtils.isEmpty(mac)||TextUtils.isEmpty(kwhValue)) {
            callback.onFail(ElectricMeterError.DATA_FORMAT_ERROR);
            return;
        }
        ElectricMeterCallbackRegistry.getInstance().putCallback(12, callback);
        mApi.setRemainderKwh(mac, kwhValue);
    }

    public void getFeatureValue(String mac, GetFeatureValueCallback callback) {
        if (TextUtils.isEmpty(mac)) {
            callback.onFail(ElectricMeterError.DATA_FORMAT_ERROR);
            return;
        }
        ElectricMeterCallbackRegistry.getInstance().putCallback(9, callback);
        mApi.queryFeatureValue(mac);
    }

    @Override
    public void prepareBTService(Context mContext) {
        // Delegates to the GattCallbackHelper singleton, which handles this meter type's GATT
        // traffic.
        GattCallbackHelper.getInstance().prepare(mContext);
    }

    /**
     * access api
     */
    public ElectricMeterCommandApi getSdkApi() {
        // GattCallbackHelper uses this to pass raw incoming bytes to handleCommandResult.
        return mApi;
    }
}
