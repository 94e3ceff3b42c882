/*
 * Facade for remote-control devices that checks for and asks to turn on Bluetooth, then hands GATT
 * setup, scanning and the lock-setting command to shared singletons. The lock-setting command uses
 * the connection held by the remote manager. The facade keeps no state of its own.
 */
package com.ttlock.bl.sdk.remote.api;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;

import com.ttlock.bl.sdk.constant.BleConstant;
import com.ttlock.bl.sdk.device.Remote;
import com.ttlock.bl.sdk.remote.callback.ScanRemoteCallback;
import com.ttlock.bl.sdk.remote.command.CommandUtil;

public class RemoteApi {
    public RemoteApi() {}

    /**
     * Returns false when the device has no Bluetooth adapter, rather than failing.
     */
    public boolean isBluetoothEnabled(Context context) {
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    public void prepareGatt(Context context) {
        GattCallbackHelper.getInstance().prepare(context);
    }


    /**
     * Does nothing when there is no adapter or Bluetooth is already on. Otherwise the user's
     * answer arrives in the activity's onActivityResult under REQUEST_ENABLE_BT.
     */
    public void requestBluetoothEnable(Activity activity) {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null) {
            if (!bluetoothAdapter.isEnabled()) {
                Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                activity.startActivityForResult(intent, BleConstant.REQUEST_ENABLE_BT);
            }
        }
    }


    public void startScan(ScanRemoteCallback callback) {
        RemoteScanner.getInstance().startScan(callback);
    }


    public void stopScan() {
        RemoteScanner.getInstance().stopScan();
    }


    public void setLock(Remote remote) {
        CommandUtil.setLock(RemoteManager.getInstance().getConnection(), remote);
    }

}
