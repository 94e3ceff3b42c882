/*
 * Runs each meter command as a loop between a remote server and the meter over Bluetooth. A public
 * command method stores its target in the shared ElectricMeterConnector ConnectParam, sets the
 * usage, sets the first step to GET_RANDOM_KEY and queues a request on the thread pool. The server
 * reply is handled on the main looper: a finished result fires the typed success callback, and a
 * successful step sends its hex command to the meter, connecting first if needed. The meter's
 * reply comes back through handleCommandResult, which records it and queues the next request. All
 * of this state lives in fields shared by every command, so starting another command mid-flow
 * overwrites the one in progress.
 */
package com.ttlock.bl.sdk.electricmeter.api;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ttlock.bl.sdk.base.BaseSDKApi;
import com.ttlock.bl.sdk.base.BaseScanManager;
import com.ttlock.bl.sdk.constant.BleConstant;
import com.ttlock.bl.sdk.electricmeter.callback.AddCallback;
import com.ttlock.bl.sdk.electricmeter.callback.ChargeCallback;
import com.ttlock.bl.sdk.electricmeter.callback.ClearRemainingElectricityCallback;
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
import com.ttlock.bl.sdk.electricmeter.model.ConnectParam;
import com.ttlock.bl.sdk.electricmeter.model.ElectricMeterError;
import com.ttlock.bl.sdk.electricmeter.model.ElectricMeterRequestResult;
import com.ttlock.bl.sdk.entity.FirmwareInfo;
import com.ttlock.bl.sdk.net.OkHttpRequest;
import com.ttlock.bl.sdk.service.ThreadPool;
import com.ttlock.bl.sdk.util.DigitUtil;
import com.ttlock.bl.sdk.util.GsonUtil;

import java.util.HashMap;
import java.util.Map;

class ElectricMeterCommandApi extends BaseSDKApi {


    /**
     * This is the default endpoint, and setCredentials replaces it together with the client id and
     * access token.
     */
    private String serverUrl = "https://servlet.vendor.example/electricMeterCommand/executeCommand";

    public ElectricMeterCommandApi() {
    }

    /**
     * ElectricMeterTask calls this for EXEC_REQUEST on a pool thread, which keeps the blocking
     * HTTP post off the main thread.
     */
    public static void startRequest(ElectricMeterCommandApi api) {
        api.sendRequest();
    }


    public void setCredentials(String serverUrl, String clientId, String accessToken) {
        this.serverUrl = serverUrl;
        this.clientId = clientId;
        this.accessToken = accessToken;
    }

    public void stopScan() {
        BaseScanManager.getInstance().stopScan();
    }

    /**
     * The scan is filtered on the electric meter service UUID, so only meters advertising it are
     * reported to the callback.
     */
    public void startScan(ScanElectricMeterCallback callback) {
        BaseScanManager.getInstance().startScan(BleConstant.UUID_SERVICE_ELECTRIC_METER, callback);
    }

    /**
     * Binds with explicit name, pay mode and price. buildRequestParams sends these fields only
     * when no custom params map is set.
     */
    public void batchBindWithDetails(String name, String mac, int payMode, double price) {

        ConnectParam connectParam = new ConnectParam();
        connectParam.setName(name);
        connectParam.setMac(mac);
        connectParam.setPayMode(payMode);
        connectParam.setPrice(price);
        ElectricMeterConnector.getInstance().setConnectParam(connectParam);
        commandUsage = "BATCH_BIND";
        command = "GET_RANDOM_KEY";
        scheduleRequest();
    }

    /**
     * Binds with a caller-supplied map that buildRequestParams merges into the request as is; the
     * mac is also copied out so the connect and request steps have a target.
     */
    public void batchBind(Map params) {
        ConnectParam connectParam = new ConnectParam();
        connectParam.setParams(params);
        if(params != null  && !TextUtils.isEmpty((CharSequence)params.get("mac"))) {
            connectParam.setMac((String)params.get("mac"));
        }

        ElectricMeterConnector.getInstance().setConnectParam(connectParam);
        commandUsage = "BATCH_BIND";
        command = "GET_RANDOM_KEY";
        scheduleRequest();
    }

    public void batchUnbind(String mac) {
        ConnectParam connectParam = new ConnectParam();
        connectParam.setMac(mac);
        ElectricMeterConnector.getInstance().setConnectParam(connectParam);
        commandUsage = "BATCH_UN_BIND";
        command = "GET_RANDOM_KEY";
        scheduleRequest();
    }

    /**
     * Like every command entry here, this replaces the shared ConnectParam with a fresh one, so
     * nothing from an earlier command carries over. The price is sent only when payMode is 1.
     */
    public void updatePayMode(String mac, int payMode, double price) {
        ConnectParam connectParam = new ConnectParam();
        connectParam.setMac(mac);
        connectParam.setPayMode(payMode);
        connectParam.setPrice(price);
        ElectricMeterConnector.getInstance().setConnectParam(connectParam);
        commandUsage = "UPDATE_PAY_MODE";
        command = "GET_RANDOM_KEY";
        scheduleRequest();
    }

    public void updateMaxPower(String mac, int maxPower) {
        ConnectParam connectParam = new ConnectParam();
        connectParam.setMac(mac);
        connectParam.setMaxPower(maxPower);
        ElectricMeterConnector.getInstance().setConnectParam(connectParam);
        commandUsage = "UPDATE_MAX_POWER";
        command = "GET_RANDOM_KEY";
        scheduleRequest();
    }

    public void setPowerOnOff(String mac, boolean isPowerOn) {
        ConnectParam connectParam = new ConnectParam();
        connectParam.setMac(mac);
        connectParam.setPowerOn(isPowerOn);
        ElectricMeterConnector.getInstance().setConnectParam(connectParam);
        commandUsage = "SET_ON_OFF";
        command = "GET_RANDOM_KEY";
        scheduleRequest();
    }

    public void setRemainderKwh(String mac, String remainderKwh) {
        ConnectParam connectParam = new ConnectParam();
        connectParam.setMac(mac);
        connectParam.setRemainderKwh(remainderKwh);
        ElectricMeterConnector.getInstance().setConnectParam(connectParam);
        commandUsage = "SET_REMAINDER_KWH";
        command = "GET_RANDOM_KEY";
        scheduleRequest();
    }

    public void clearMeter(String mac) {
        ConnectParam connectParam = new ConnectParam();
        connectParam.setMac(mac);
        ElectricMeterConnector.getInstance().setConnectParam(connectParam);
        commandUsage = "CLEAR_METER";
        command = "GET_RANDOM_KEY";
        scheduleRequest();
    }

    public void queryState(String mac) {
        ConnectParam connectParam = new ConnectParam();
        connectParam.setMac(mac);
        ElectricMeterConnector.getInstance().setConnectParam(connectParam);
        commandUsage = "QUERY_STATE";
        command = "GET_RANDOM_KEY";
        scheduleRequest();
    }

    public void upgradeMeter(String mac) {
        ConnectParam connectParam = new ConnectParam();
        connectParam.setMac(mac);
        ElectricMeterConnector.getInstance().setConnectParam(connectParam);
        commandUsage = "UPGRADE_METER";
        command = "GET_RANDOM_KEY";
        scheduleRequest();
    }

    public void queryFeatureValue(String mac) {
        ConnectParam connectParam = new ConnectParam();
        connectParam.setMac(mac);
        ElectricMeterConnector.getInstance().setConnectParam(connectParam);
        commandUsage = "QUERY_FEATURE_VALUE";
        command = "GET_RANDOM_KEY";
        scheduleRequest();
    }


    /**
     * Both values are stored, but a zero rechargeAmount is left out of the request, as
     * buildRequestParams shows.
     */
    public void charge(String mac, double rechargeAmount, double rechargeKwh) {
        ConnectParam connectParam = new ConnectParam();
        connectParam.setMac(mac);
        connectParam.setChargeAmount(rechargeAmount);
        connectParam.setChargeKwh(rechargeKwh);
        ElectricMeterConnector.getInstance().setConnectParam(connectParam);
        commandUsage = "CHARGE";
        command = "GET_RANDOM_KEY";
        scheduleRequest();
    }

    /*==================================== request begin ======================================*/
    private ElectricMeterRequestResult requestResult;
    /**
     * The server step currently being run, which starts at GET_RANDOM_KEY and is then advanced by
     * handleCommandResult.
     */
    private String command;
    private String commandUsage;
    /**
     * The meter replies, in hex, to the random-key step and to the later steps. They are re-sent
     * with every request until clearResponses runs.
     */
    private String randomResponse;
    private String executeResponse;
    private String clientId;
    private String accessToken;
    /**
     * Bound to the main looper, so server responses and the callbacks they trigger run on the main
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Stores the result before anything else, because both sendCommand here and the one called
     * later from ElectricMeterConnector.onConnectSuccess read requestResult.
     */
    private void handleResult(ElectricMeterRequestResult requestResult) {

        this.requestResult = requestResult;
        if (ElectricMeterConnector.getInstance().isConnected(ElectricMeterConnector.getInstance().getConnectParam().getMac())) {
            sendCommand();

        } else {
            // It only connects when an operation is still pending; after a connect succeeds,
            // onConnectSuccess sends the stored command.
            if (ElectricMeterCallbackRegistry.getInstance().hasPendingOperation()) {
                ElectricMeterConnector.getInstance().connectByMac(ElectricMeterConnector.getInstance().getConnectParam().getMac());
            }
        }
    }

    public void sendCommand() {
        // The server supplies the command as a hex string, which is turned into raw bytes for the
        // GATT write.
        GattCallbackHelper.getInstance().sendCommand(DigitUtil.hexString2ByteArray(requestResult.getCommandStr()));
    }

    private void scheduleRequest() {
        ThreadPool.getThreadPool().execute(new ElectricMeterTask(ElectricMeterTask.EXEC_REQUEST, this));
    }

    public void handleCommandResult(byte[] bytes) {
        // The reply is re-encoded as uppercase hex with 0D0A appended; for example, bytes 0x1A
        // 0x2B become "1A2B0D0A".
        String commandHex = DigitUtil.byteArrayToUpperHexString(bytes) + "0D0A";
        // The reply to the random-key step goes into randomResponse, and the reply to any other
        // step goes into executeResponse, which replaces the earlier one.
        switch (command) {
            case "GET_RANDOM_KEY":
                randomResponse = commandHex;
                break;
            default:
                executeResponse = commandHex;
                break;
        }
        // The server decides the sequence: the next step and usage come from the last result, and
        // the reply just recorded goes to the server with that request.
        this.command = requestResult.getNextCommand();
        this.commandUsage = requestResult.getNextCommandUsage();
        scheduleRequest();
    }

    /**
     * Every request carries the credentials, the target mac, the step and the usage; the switch
     * below adds the fields that only some usages need.
     */
    private Map buildRequestParams() {
        Map paramsMap = new HashMap();
        paramsMap.put("clientId", this.clientId);
        paramsMap.put("accessToken", this.accessToken);
        paramsMap.put("mac", ElectricMeterConnector.getInstance().getConnectParam().getMac());
        paramsMap.put("command", command);
        paramsMap.put("commandUsage", commandUsage);

        // Empty replies are left out, so the first request of a command carries no meter data.
        if (!TextUtils.isEmpty(randomResponse)) {
            paramsMap.put("randomResponse", randomResponse);
        }
        if (!TextUtils.isEmpty(executeResponse)) {
            paramsMap.put("executeResponse", executeResponse);
        }

        // The other usages (BATCH_UN_BIND, CLEAR_METER, QUERY_STATE, UPGRADE_METER and
        // QUERY_FEATURE_VALUE) send only the common fields.
        switch (commandUsage) {
            case "UPDATE_PAY_MODE":
                //支付模式改变
                int payMode = ElectricMeterConnector.getInstance().getConnectParam().getPayMode();
                if (payMode == 1) {
                    double price = ElectricMeterConnector.getInstance().getConnectParam().getPrice();
                    paramsMap.put("price", String.valueOf(price));
                }
                paramsMap.put("payMode", String.valueOf(payMode));
                break;
            case "CHARGE":
                //充值
                double rechargeAmount = ElectricMeterConnector.getInstance().getConnectParam().getChargeAmount();
                // Zero amounts are left out while rechargeKwh is always sent; for example,
                // charge(mac, 0, 5) sends only rechargeKwh "5.0".
                if (!DigitUtil.isZero(rechargeAmount)) {
                    paramsMap.put("rechargeAmount", String.valueOf(rechargeAmount));
                }
                paramsMap.put("rechargeKwh", String.valueOf(ElectricMeterConnector.getInstance().getConnectParam().getChargeKwh()));
                break;
            case "SET_ON_OFF":
                //设置电表通断电
                paramsMap.put("onOff", String.valueOf(ElectricMeterConnector.getInstance().getConnectParam().isPowerOn() ? 1 : 0));
                break;
            case "UPDATE_MAX_POWER":
                //设置电表最大功率
                paramsMap.put("maxPower", String.valueOf(ElectricMeterConnector.getInstance().getConnectParam().getMaxPower()));
                break;
            case "SET_REMAINDER_KWH":
                //设置电表剩余电量
                paramsMap.put("remainderKwh", ElectricMeterConnector.getInstance().getConnectParam().getRemainderKwh());
                break;
            case "BATCH_BIND":
                //绑定
                //自定义参数和参数二选一
                if (ElectricMeterConnector.getInstance().getConnectParam().getParams() != null) {

                    // putAll runs after the common fields, so any key in the custom map with the
                    // same name, such as mac, overwrites them.
                    paramsMap.putAll(ElectricMeterConnector.getInstance().getConnectParam().getParams());
                } else {
                    String name = ElectricMeterConnector.getInstance().getConnectParam().getName();
                    if (!TextUtils.isEmpty(name)) {
                        paramsMap.put("number", name);
                    }
                    int bindPayMode = ElectricMeterConnector.getInstance().getConnectParam().getPayMode();
                    if (bindPayMode == 1) {
                        paramsMap.put("price", String.valueOf(ElectricMeterConnector.getInstance().getConnectParam().getPrice()));
                    }
                    paramsMap.put("payMode", String.valueOf(bindPayMode));
                }
                // The firmware details come from the current GATT connection and are added only
                // when they are available.
                FirmwareInfo firmwareInfo = GattCallbackHelper.getInstance().getFirmwareInfo();
                if (firmwareInfo != null) {
                    paramsMap.put("modelNum", firmwareInfo.getModelNum());
                    paramsMap.put("hardwareRevision", firmwareInfo.getHardwareRevision());
                    paramsMap.put("firmwareRevision", firmwareInfo.getFirmwareRevision());

                }
                paramsMap.put("timezoneRawOffSet", String.valueOf(DigitUtil.getTimezoneOffset()));
                break;

        }

        return paramsMap;
    }


    /**
     * This runs on a pool thread. The post blocks, and its result is then handed to the main
     * looper.
     */
    private void sendRequest() {

        String response = postRequest(buildRequestParams());
        handler.post(() -> handleResponse(response));
    }

    private void handleResponse(String response) {

        // A null or empty reply is treated as a network failure.
        if (TextUtils.isEmpty(response)) {
            notifyFail(ElectricMeterError.NET_ERROR);
        } else {
            ElectricMeterRequestResult electricMeterRequestResult = GsonUtil.toObject(response, ElectricMeterRequestResult.class);
            if (electricMeterRequestResult == null) {
                // REQUEST_ERROR is shared, so its plain details replace an earlier refusal's.
                ElectricMeterError.REQUEST_ERROR.setSubCode(0);
                ElectricMeterError.REQUEST_ERROR.setErrorMsg("request failed");
                ElectricMeterError.REQUEST_ERROR.setDescription("request failed");
                notifyFail(ElectricMeterError.REQUEST_ERROR);
                return;
            }
            // isFinish is checked before isSuccess, so a finished result ends the flow with the
            // success callback even if more steps are named.
            if (electricMeterRequestResult.isFinish()) {
                dispatchSuccess();
            } else if (electricMeterRequestResult.isSuccess()) {
                handleResult(electricMeterRequestResult);
            } else {
                // The refusal's meter code and messages are written into the shared REQUEST_ERROR
                // before it is passed on.
                ElectricMeterError error = ElectricMeterError.REQUEST_ERROR;
                error.setSubCode(electricMeterRequestResult.getMeterCode());
                error.setErrorMsg(electricMeterRequestResult.getMeterMsgEn());
                error.setDescription(electricMeterRequestResult.getMeterDetailInfo());
                notifyFail(error);
            }
        }
    }

    /**
     * The stored replies are cleared first so that the next command does not send stale meter
     * data; the callback is taken so it fires at most once.
     */
    private void notifyFail(ElectricMeterError error) {
        clearResponses();
        ElectricMeterCallback callback = ElectricMeterCallbackRegistry.getInstance().takeCallback();
        if (callback != null) {
            callback.onFail(error);
        }
    }

    private void dispatchSuccess() {
        // The code must be read before takeCallback, because the take empties the registry and
        // getCurrentOperation would then return 0.
        int function = ElectricMeterCallbackRegistry.getInstance().getCurrentOperation();
        ElectricMeterCallback callback = ElectricMeterCallbackRegistry.getInstance().takeCallback();
        // The callback registered under each code must be of that code's callback type, or the
        // cast throws. For an unlisted code no callback is called, but the replies are still
        // cleared.
        switch (function) {
            case 2:
                ((DeleteCallback) callback).onDeleteSuccess();

                break;
            case 1:
                ((AddCallback) callback).onAddSuccess(GattCallbackHelper.getInstance().getFirmwareInfo());

                break;
            case 3:
                ((SetWorkModeCallback) callback).onSetWorkModeSuccess();

                break;
            case 4:
                ((SetMaxPowerCallback) callback).onSetMaxPowerSuccess();

                break;
            case 5:
                ((SetPowerOnOffCallback) callback).onSetPowerOnOffSuccess();
                break;
            case 10:
                ((ChargeCallback) callback).onChargeSuccess();
                break;

            case 6:
                ((ClearRemainingElectricityCallback) callback).onClearSuccess();
                break;
            case 7:
                ((ReadDataCallback) callback).onReadSuccess();
                break;
            case 8:
                ((EnterUpgradeModeCallback) callback).onEnterUpgradeModeSuccess();
                break;
            case 9:
                ((GetFeatureValueCallback) callback).onGetFeatureValueSuccess();
                break;
            case 12:
                ((SetRemainingElectricityCallback) callback).onSetSuccess();
                break;
        }
        clearResponses();
    }


    private void clearResponses() {
        randomResponse = null;
        executeResponse = null;
    }

    /**
     * Returns the server's reply as a string, which handleResponse parses as JSON.
     */
    public String postRequest(Map params) {


        return OkHttpRequest.sendPost(serverUrl, params);
    }

    /*==================================== request end =======================================*/
}
