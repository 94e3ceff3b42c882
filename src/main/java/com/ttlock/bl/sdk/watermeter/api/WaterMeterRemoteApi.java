/*
 * Drives a meter operation as a loop between a remote command server and the meter over Bluetooth.
 * Each public operation stores a fresh ConnectParam on the WaterMeterConnector singleton, sets
 * commandUsage and the first command, and queues a WaterMeterDispatchTask that calls postCommand
 * on a ThreadPool thread. The server's reply is handled on the main looper: a success result is
 * kept in meterResult, and its hex command is written to the meter when it is connected, otherwise
 * a connect is started. onDataReceived stores the meter's reply as hex, advances to the server's
 * next command and posts again, until the server reports finish or failure, either of which
 * consumes the pending callback from CallbackManager.
 */
package com.ttlock.bl.sdk.watermeter.api;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ttlock.bl.sdk.base.BaseSDKApi;
import com.ttlock.bl.sdk.base.BaseScanManager;
import com.ttlock.bl.sdk.constant.BleConstant;
import com.ttlock.bl.sdk.electricmeter.model.ElectricMeterRequestResult;
import com.ttlock.bl.sdk.entity.FirmwareInfo;
import com.ttlock.bl.sdk.net.OkHttpRequest;
import com.ttlock.bl.sdk.service.ThreadPool;
import com.ttlock.bl.sdk.util.DigitUtil;
import com.ttlock.bl.sdk.util.GsonUtil;
import com.ttlock.bl.sdk.watermeter.callback.AddCallback;
import com.ttlock.bl.sdk.watermeter.callback.ClearRemainingWaterCallback;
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
import com.ttlock.bl.sdk.watermeter.model.ConnectParam;
import com.ttlock.bl.sdk.watermeter.model.OperationType;
import com.ttlock.bl.sdk.watermeter.model.WaterMeterError;

import java.util.HashMap;
import java.util.Map;

class WaterMeterRemoteApi extends BaseSDKApi {
    /**
     * Default endpoint; setServerConfig replaces it, and sendPost reads it on each post.
     */
    private String serverUrl = "https://api.meter-service.example/waterMeterCommand/executeCommand";
    /**
     * commandUsage names the whole operation and command the current step; randomResponse and
     * executeResponse hold the meter's last replies so the next post can forward them; clientId
     * and accessToken go into every post, as null until setServerConfig runs.
     */
    private String commandUsage, randomResponse, executeResponse, command, clientId, accessToken;
    /**
     * Last successful server result; sendCommand reads its command hex, and onDataReceived reads
     * the next command and usage from it.
     */
    private ElectricMeterRequestResult meterResult;
    /**
     * Posts handleResponse back to the main looper after the pool thread finishes the HTTP call.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public WaterMeterRemoteApi() {}

    /**
     * Entry point for WaterMeterDispatchTask type 1, so postCommand runs on the pool thread that
     * executes the task.
     */
    public static void startPostCommand(WaterMeterRemoteApi api) {
        api.postCommand();
    }

    /**
     * The values are read again at each buildParams and sendPost, so an operation already in
     * flight picks them up on its following post.
     */
    public void setServerConfig(String serverUrl, String clientId, String accessToken) {
        this.serverUrl = serverUrl;
        this.clientId = clientId;
        this.accessToken = accessToken;
    }

    /**
     * The whole map is kept on the ConnectParam and, for BATCH_BIND, copied into the post instead
     * of the number, payMode and price fields; mac is set only when the map holds a non-empty
     * value under that key, which must be a CharSequence or the cast throws.
     */
    public void batchBind(Map params) {
        ConnectParam connectParam = new ConnectParam();
        connectParam.setParams(params);
        if (params != null && !TextUtils.isEmpty((CharSequence) params.get("mac"))) {
            connectParam.setMac((String) params.get("mac"));
        }
        // Each operation replaces the connector's ConnectParam, so starting another before this
        // one finishes changes the mac and fields that every later post and connect reads.
        WaterMeterConnector.getInstance().setConnectParam(connectParam);
        commandUsage = "BATCH_BIND";
        // Every operation opens with GET_RANDOM_KEY; later steps come from the server's
        // nextCommand.
        command = "GET_RANDOM_KEY";

        enqueueRequest();
    }

    /**
     * With no raw map, buildParams sends the name as number and sends payMode, adding price only
     * when payMode is 1; for example payMode 0 with price 3.5 sends payMode "0" and no price.
     */
    public void batchBindNamed(String name, String mac, int payMode, double price) {
        ConnectParam connectParam = new ConnectParam();
        connectParam.setName(name);
        connectParam.setMac(mac);
        connectParam.setPayMode(payMode);
        connectParam.setPrice(price);
        WaterMeterConnector.getInstance().setConnectParam(connectParam);
        commandUsage = "BATCH_BIND";
        command = "GET_RANDOM_KEY";

        enqueueRequest();
    }

    public void batchUnbind(String mac) {
        ConnectParam connectParam = new ConnectParam();
        connectParam.setMac(mac);
        WaterMeterConnector.getInstance().setConnectParam(connectParam);
        commandUsage = "BATCH_UN_BIND";
        command = "GET_RANDOM_KEY";

        enqueueRequest();
    }

    /**
     * Same price rule as batchBindNamed: price is sent only when payMode is 1.
     */
    public void updatePayMode(String mac, int payMode, double price) {
        ConnectParam connectParam = new ConnectParam();
        connectParam.setMac(mac);
        connectParam.setPayMode(payMode);
        connectParam.setPrice(price);
        WaterMeterConnector.getInstance().setConnectParam(connectParam);
        commandUsage = "UPDATE_PAY_MODE";
        command = "GET_RANDOM_KEY";

        enqueueRequest();
    }

    /**
     * Sent as totalM3 via String.valueOf, so 12.5 becomes "12.5".
     */
    public void setTotalUsage(String mac, double totalUsage) {
        ConnectParam connectParam = new ConnectParam();
        connectParam.setMac(mac);
        connectParam.setTotalUsage(totalUsage);
        WaterMeterConnector.getInstance().setConnectParam(connectParam);
        commandUsage = "SET_TOTAL_M3";
        command = "GET_RANDOM_KEY";

        enqueueRequest();
    }

    /**
     * Sent as onOff "1" for true and "0" for false.
     */
    public void setPowerOn(String mac, boolean powerOn) {
        ConnectParam connectParam = new ConnectParam();
        connectParam.setMac(mac);
        connectParam.setPowerOn(powerOn);
        WaterMeterConnector.getInstance().setConnectParam(connectParam);
        commandUsage = "SET_ON_OFF";
        command = "GET_RANDOM_KEY";

        enqueueRequest();
    }

    /**
     * The string is forwarded unchanged as remainderM3.
     */
    public void setRemainderM3(String mac, String remainderM3) {
        ConnectParam connectParam = new ConnectParam();
        connectParam.setMac(mac);
        connectParam.setRemainderM3(remainderM3);
        WaterMeterConnector.getInstance().setConnectParam(connectParam);
        commandUsage = "SET_REMAINDER_M3";
        command = "GET_RANDOM_KEY";

        enqueueRequest();
    }

    public void clearMeter(String mac) {
        ConnectParam connectParam = new ConnectParam();
        connectParam.setMac(mac);
        WaterMeterConnector.getInstance().setConnectParam(connectParam);
        commandUsage = "CLEAR_METER";
        command = "GET_RANDOM_KEY";

        enqueueRequest();
    }

    /**
     * buildParams leaves out rechargeAmount when DigitUtil.isZero reports the amount as zero, but
     * always sends rechargeM3.
     */
    public void recharge(String mac, double chargeAmount, double rechargeM3) {
        ConnectParam connectParam = new ConnectParam();
        connectParam.setMac(mac);
        connectParam.setChargeAmount(chargeAmount);
        connectParam.setRechargeM3(rechargeM3);
        WaterMeterConnector.getInstance().setConnectParam(connectParam);
        commandUsage = "RECHARGE";
        command = "GET_RANDOM_KEY";

        enqueueRequest();
    }

    /**
     * UPGRADE_METER, like QUERY_STATE, QUERY_FEATURE_VALUE, CLEAR_METER and BATCH_UN_BIND, has no
     * case in buildParams, so only the common fields are posted.
     */
    public void upgradeMeter(String mac) {
        ConnectParam connectParam = new ConnectParam();
        connectParam.setMac(mac);
        WaterMeterConnector.getInstance().setConnectParam(connectParam);
        commandUsage = "UPGRADE_METER";
        command = "GET_RANDOM_KEY";

        enqueueRequest();
    }

    public void queryState(String mac) {
        ConnectParam connectParam = new ConnectParam();
        connectParam.setMac(mac);
        WaterMeterConnector.getInstance().setConnectParam(connectParam);
        commandUsage = "QUERY_STATE";
        command = "GET_RANDOM_KEY";
        enqueueRequest();
    }

    public void queryFeatureValue(String mac) {
        ConnectParam connectParam = new ConnectParam();
        connectParam.setMac(mac);
        WaterMeterConnector.getInstance().setConnectParam(connectParam);
        commandUsage = "QUERY_FEATURE_VALUE";
        command = "GET_RANDOM_KEY";
        enqueueRequest();
    }

    /**
     * Type 1 makes the dispatch task call startPostCommand, moving the HTTP call off the caller's
     * thread.
     */
    private void enqueueRequest() {
        ThreadPool.getThreadPool().execute(new WaterMeterDispatchTask(1, this));
    }

    /**
     * Scanning is limited to devices advertising the water meter service UUID.
     */
    public void startScan(ScanWaterMeterCallback scanWaterMeterCallback) {
        BaseScanManager.getInstance().startScan(BleConstant.UUID_SERVICE_WATER_METER, scanWaterMeterCallback);
    }

    public void stopScan() {
        BaseScanManager.getInstance().stopScan();
    }

    /**
     * An empty or null body is reported as NET_ERROR by handleResponse.
     */
    public String sendPost(Map params) {
        return OkHttpRequest.sendPost(serverUrl, params);
    }

    /**
     * Requires meterResult from an earlier successful server result. The reply becomes upper-case
     * hex with 0D0A appended, so bytes 0x0A 0xFF give "0AFF0D0A".
     */
    public void onDataReceived(byte[] value) {
        String responseData = DigitUtil.byteArrayToUpperHexString(value) + "0D0A";
        // The slot is chosen by the step just answered, before command advances below; only
        // GET_RANDOM_KEY replies go to randomResponse.
        switch (command) {
            case "GET_RANDOM_KEY":
                randomResponse = responseData;
                break;
            default:
                executeResponse = responseData;
                break;
        }
        // Advancing here means the next post reports this reply and asks the server for the
        // following step.
        command = meterResult.getNextCommand();
        commandUsage = meterResult.getNextCommandUsage();
        enqueueRequest();
    }

    /**
     * The result is stored before any send, because sendCommand reads its commandStr. When the
     * meter is not connected, a connect is started only while a callback is still pending.
     */
    private void handleRequestResult(ElectricMeterRequestResult result) {
        meterResult = result;
        // Connection is checked for the mac of the current ConnectParam, which a newer operation
        // may have replaced.
        boolean isConnected = WaterMeterConnector.getInstance().isConnected(WaterMeterConnector.getInstance().getConnectParam().getMac());
        if (isConnected) {
            sendCommand();
        } else if (CallbackManager.getInstance().hasPendingCallback()) {
            // Only the link is started here; this method does not call sendCommand afterwards, so
            // meterResult stays stored for a later send.
            WaterMeterConnector.getInstance().connect(WaterMeterConnector.getInstance().getConnectParam().getMac());
        }
    }

    /**
     * Called on failure and after a finished operation, so the next operation's first post carries
     * no earlier meter replies.
     */
    private void clearResponses() {
        randomResponse = null;
        executeResponse = null;
    }

    private void notifyFailure(WaterMeterError waterMeterError) {
        clearResponses();
        // With no pending callback the failure is dropped, but the replies are still cleared.
        WaterMeterCallback callback = CallbackManager.getInstance().consumeCallback();
        if (callback != null) {
            callback.onFail(waterMeterError);
        }
    }

    /**
     * Runs on the pool thread; buildParams reads the shared fields at this moment, then the result
     * crosses to the main looper.
     */
    private void postCommand() {
        String postResult = sendPost(buildParams());
        mainHandler.post(() -> handleResponse(postResult));
    }

    private void handleResponse(String postResult) {
        // TextUtils.isEmpty is true for both null and "".
        if (TextUtils.isEmpty(postResult)) {
            notifyFailure(WaterMeterError.NET_ERROR);
            return;
        }
        ElectricMeterRequestResult result = GsonUtil.toObject(postResult, ElectricMeterRequestResult.class);
        // Mismatch details are written onto the shared REQUEST_ERROR value before it is delivered;
        // an unreadable body puts its own details back.
        WaterMeterError error = WaterMeterError.REQUEST_ERROR;
        if (result == null) {
            error.setSubCode(0);
            error.setErrorMsg("request failed");
            error.setDescription("request failed");
            notifyFailure(error);
            return;
        }
        // finish is checked before success, so a result carrying both ends the operation instead
        // of sending another command.
        if (result.isFinish()) {
            onCommandSuccess();
        } else if (result.isSuccess()) {
            handleRequestResult(result);
        } else {
            error.setSubCode(result.getMeterCode());
            error.setErrorMsg(result.getMeterMsgEn());
            error.setDescription(result.getMeterDetailInfo());
            notifyFailure(error);
        }
    }

    /**
     * The cast follows the command id the callback was stored under; a mismatched type throws
     * ClassCastException. An id with no case, such as CONNECT_WATER_METER, consumes the callback
     * without calling it.
     */
    private void onCommandSuccess() {
        int commandId = CallbackManager.getInstance().getCurrentCommand();
        WaterMeterCallback callback = CallbackManager.getInstance().consumeCallback();
        switch (commandId) {
            case OperationType.BIND_WATER_METER:
                ((AddCallback) callback).onAddSuccess(WaterGattCallbackHelper.getInstance().getFirmwareInfo());
                break;
            case OperationType.DELETE_WATER_METER:
                ((DeleteCallback) callback).onDeleteSuccess();
                break;
            case OperationType.SET_WORK_MODE:
                ((SetWorkModeCallback) callback).onSetWorkModeSuccess();
                break;
            case OperationType.SET_TOTAL_USAGE:
                ((SetTotalUsageCallback) callback).onSetSuccess();
                break;
            case OperationType.SET_WATER_ON_OFF:
                ((SetWaterOnOffCallback) callback).onSetSuccess();
                break;
            case OperationType.CLEAR_METER:
                ((ClearRemainingWaterCallback) callback).onClearSuccess();
                break;
            case OperationType.READ_METER_DATA:
                ((ReadDataCallback) callback).onReadSuccess();
                break;
            case OperationType.ENTER_DFU_MODE:
                ((EnterUpgradeModeCallback) callback).onEnterUpgradeModeSuccess();
                break;
            case OperationType.GET_FEATURE_VALUE:
                ((GetFeatureValueCallback) callback).onGetFeatureValueSuccess();
                break;
            case OperationType.RECHARGE_METER:
                ((RechargeCallback) callback).onRechargeSuccess();
                break;
            case OperationType.SET_REMAINING_WATER:
                ((SetRemainingWaterCallback) callback).onSetSuccess();
                break;
        }
        // Replies are cleared after the callback, also when no case matched.
        clearResponses();
    }

    /**
     * meterResult must already be set by handleRequestResult. The hex string becomes raw bytes,
     * for example "0AFF" gives 0x0A, 0xFF, which are written through the GATT helper.
     */
    public void sendCommand() {
        byte[] commandBytes = DigitUtil.hexString2ByteArray(meterResult.getCommandStr());
        WaterGattCallbackHelper.getInstance().sendCommand(commandBytes);
    }

    /**
     * Common fields are always present, even as null values; the meter replies are added only when
     * non-empty, and the switch adds fields for the current commandUsage.
     */
    private Map buildParams() {
        Map params = new HashMap();
        params.put("clientId", clientId);
        params.put("accessToken", accessToken);
        params.put("mac", WaterMeterConnector.getInstance().getConnectParam().getMac());
        params.put("command", command);
        params.put("commandUsage", commandUsage);
        if (!TextUtils.isEmpty(randomResponse)) {
            params.put("randomResponse", randomResponse);
        }
        if (!TextUtils.isEmpty(executeResponse)) {
            params.put("executeResponse", executeResponse);
        }
        switch (commandUsage) {
            case "BATCH_BIND":
                if (WaterMeterConnector.getInstance().getConnectParam().getParams() != null) {
                    // putAll runs after the common fields, so a caller's key such as mac or
                    // command overwrites the value set above.
                    params.putAll(WaterMeterConnector.getInstance().getConnectParam().getParams());
                } else {
                    String name = WaterMeterConnector.getInstance().getConnectParam().getName();
                    if (!TextUtils.isEmpty(name)) {
                        params.put("number", name);
                    }
                    int payMode = WaterMeterConnector.getInstance().getConnectParam().getPayMode();
                    if (payMode == 1) {
                        params.put("price", String.valueOf(WaterMeterConnector.getInstance().getConnectParam().getPrice()));
                    }
                    params.put("payMode", String.valueOf(payMode));
                }
                // Firmware details are added only when the GATT helper has read them.
                FirmwareInfo firmwareInfo = WaterGattCallbackHelper.getInstance().getFirmwareInfo();
                if (firmwareInfo != null) {
                    params.put("modelNum", firmwareInfo.getModelNum());
                    params.put("hardwareRevision", firmwareInfo.getHardwareRevision());
                    params.put("firmwareRevision", firmwareInfo.getFirmwareRevision());
                }
                // The offset is sent as a string, like every other numeric field here.
                params.put("timezoneRawOffSet", String.valueOf(DigitUtil.getTimezoneOffset()));
                break;
            case "UPDATE_PAY_MODE":
                int payMode = WaterMeterConnector.getInstance().getConnectParam().getPayMode();
                if (payMode == 1) {
                    params.put("price", String.valueOf(WaterMeterConnector.getInstance().getConnectParam().getPrice()));
                }
                params.put("payMode", String.valueOf(payMode));
                break;
            case "SET_TOTAL_M3":
                params.put("totalM3", String.valueOf(WaterMeterConnector.getInstance().getConnectParam().getTotalUsage()));
                break;
            case "SET_ON_OFF":
                params.put("onOff", String.valueOf(WaterMeterConnector.getInstance().getConnectParam().isPowerOn() ? 1 : 0));
                break;
            case "SET_REMAINDER_M3":
                params.put("remainderM3", WaterMeterConnector.getInstance().getConnectParam().getRemainderM3());
                break;
            case "RECHARGE":
                double chargeAmount = WaterMeterConnector.getInstance().getConnectParam().getChargeAmount();
                if (!DigitUtil.isZero(chargeAmount)) {
                    params.put("rechargeAmount", String.valueOf(chargeAmount));
                }
                double rechargeM3 = WaterMeterConnector.getInstance().getConnectParam().getRechargeM3();
                params.put("rechargeM3", String.valueOf(rechargeM3));
                break;
        }
        return params;
    }
}
