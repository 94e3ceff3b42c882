/*
 * Drives three multi-step flows between a lock and a multifunction keypad: pairing a keypad with a
 * lock, adding an IC card, and adding a fingerprint. Each flow stores its inputs, parses the
 * encrypted lock data, asks the lock client to act, and chains the next step from that call's
 * callback. The card and fingerprint flows also scan for a device advertisement, then ask the lock
 * for the new number and set its validity period. All flows share the callback, lock data, mode
 * and a main-looper handler, so only one flow runs at a time, and initBluetooth must run first to
 * create the handler. Success and error endings call reset.
 */
package com.ttlock.bl.sdk.mulfunkeypad.api;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.ttlock.bl.sdk.api.ExtendedBluetoothDevice;
import com.ttlock.bl.sdk.api.TTLockClient;
import com.ttlock.bl.sdk.callback.AddMultiFunctionalKeypadCallback;
import com.ttlock.bl.sdk.callback.EnterKeypadCardAddingModeCallback;
import com.ttlock.bl.sdk.callback.EnterKeypadFingerprintAddingModeCallback;
import com.ttlock.bl.sdk.callback.GetCardAddingResultCallback;
import com.ttlock.bl.sdk.callback.GetFingerprintAddingResultCallback;
import com.ttlock.bl.sdk.callback.ModifyFingerprintPeriodCallback;
import com.ttlock.bl.sdk.callback.ModifyICCardPeriodCallback;
import com.ttlock.bl.sdk.callback.ScanLockCallback;
import com.ttlock.bl.sdk.constant.BleConstant;
import com.ttlock.bl.sdk.entity.LockData;
import com.ttlock.bl.sdk.entity.LockError;
import com.ttlock.bl.sdk.entity.ValidityInfo;
import com.ttlock.bl.sdk.keypad.ScanKeypadCallback;
import com.ttlock.bl.sdk.mulfunkeypad.callback.AddCardCallback;
import com.ttlock.bl.sdk.mulfunkeypad.callback.AddFingerprintCallback;
import com.ttlock.bl.sdk.mulfunkeypad.callback.AddLockCallback;
import com.ttlock.bl.sdk.mulfunkeypad.callback.InitKeypadCallback;
import com.ttlock.bl.sdk.mulfunkeypad.callback.MultifunctionalKeypadCallback;
import com.ttlock.bl.sdk.mulfunkeypad.command.CommandUtil;
import com.ttlock.bl.sdk.mulfunkeypad.model.ConnectParam;
import com.ttlock.bl.sdk.mulfunkeypad.model.InitMultifunctionalKeypadResult;
import com.ttlock.bl.sdk.mulfunkeypad.model.MultifunctionalKeypadError;
import com.ttlock.bl.sdk.util.DigitUtil;
import com.ttlock.bl.sdk.util.EncryptionUtil;

public class KeypadSetupController {

    /**
     * Callback of the running flow. Each typed call checks the subtype first, so events meant for
     * another flow type are dropped. reset sets it to null.
     */
    MultifunctionalKeypadCallback callback;
    /**
     * Main-looper handler for timeouts and the delayed result query. It is null until
     * initBluetooth runs, and reset depends on it.
     */
    Handler handler;
    String keypadMac;
    /**
     * Total sample count from the latest keypad progress report, reused as the final count.
     */
    int progress;
    /**
     * Base timeout: the lock scan waits this long and the keypad scan waits twice as long.
     */
    int timeoutMillis = 10000;

    /**
     * DelegatingRunnable kind 0 calls stopScanning, so a timeout ends whichever scan the mode
     * names.
     */
    Runnable timeoutRunnable = new DelegatingRunnable(0, this);

    private LockData lockData;

    private String encryptedLockData;
    private ValidityInfo validityInfo;
    /**
     * 0 when idle, 1 during the card flow's lock scan, 2 during the fingerprint flow's keypad
     * scan. It decides what a timeout does.
     */
    private int mode;

    public KeypadSetupController() {
    }

    private void stopCurrentScan() {
        // On timeout the scan is stopped and the lock is still asked for its result, so the flow
        // ends on the lock's answer rather than on a timeout error. Mode 0 does nothing.
        switch (mode) {
            case 1: {
                TTLockClient.getDefault().stopScanLock();
                queryCardResult();
                return;
            }
            case 2: {
                MultifunctionalKeypadClient.getDefault().stopScanKeypad();
                queryFingerprintResult();
                return;
            }
        }
    }

    private void startCardAdding() {
        TTLockClient.getDefault().enterKeypadCardAddingMode(encryptedLockData, new EnterKeypadCardAddingModeCallback() {
            @Override
            public void onEnterAddingMode() {
                // The lock scan starts only when the stored callback is an AddCardCallback.
                if (callback != null && callback instanceof AddCardCallback) {
                    ((AddCardCallback) callback).onEnterAddingMode();
                    startLockScan();
                }
            }

            @Override
            public void onFail(LockError lockError) {
                handleCardLockError(lockError);
            }
        });
    }

    private void startFingerprintAdding() {
        TTLockClient.getDefault().enterKeypadFingerprintAddingMode(encryptedLockData,
            new EnterKeypadFingerprintAddingModeCallback() {
                @Override
                public void onEnterAddingMode() {
                    if (callback != null && callback instanceof AddFingerprintCallback) {
                        ((AddFingerprintCallback) callback).onEnterAddingMode();
                    }
                    // Unlike the card flow, the keypad scan starts whatever the callback type.
                    startKeypadScan();
                }

                @Override
                public void onFail(LockError lockError) {
                    handleFingerprintLockError(lockError);
                }
            });
    }

    private void queryCardResult() {
        // Asks the lock for the card it just recorded and passes the number on to the validity
        // step. Any lock error ends the card flow.
        TTLockClient.getDefault().getCardAddingResult(encryptedLockData, new GetCardAddingResultCallback() {
            @Override
            public void onFail(LockError lockError) {
                handleCardLockError(lockError);
            }

            @Override
            public void onGetCardAddingResult(long cardNumber) {
                modifyCardPeriod(cardNumber);
            }
        });
    }

    void queryFingerprintResult() {
        // Reached from the timeout or, after a successful enrollment, from the listener's delayed
        // DelegatingRunnable.
        TTLockClient.getDefault().getFingerprintAddingResult(encryptedLockData, new GetFingerprintAddingResultCallback() {
            @Override
            public void onFail(LockError lockError) {
                handleFingerprintLockError(lockError);
            }

            @Override
            public void onGetFingerprintAddingResult(long fingerprintNumber) {
                modifyFingerprintPeriod(fingerprintNumber);
            }
        });
    }

    void stopScanning() {
        stopCurrentScan();
    }

    private void parseLockData() {
        // Leaves lockData null when the string cannot be parsed, which each public entry point
        // reports as DATA_FORMAT_ERROR.
        lockData = EncryptionUtil.parseLockData(encryptedLockData);
    }

    private void startKeypadScan() {
        // The timeout is armed at twice timeoutMillis before the scan starts. The listener re-arms
        // it on each progress report.
        handler.postDelayed(timeoutRunnable, timeoutMillis * 2);
        mode = 2;
        // A new listener per scan, bound to this controller, reads keypadMac, callback and handler
        // from it.
        MultifunctionalKeypadClient.getDefault().startScanKeypad(new FingerprintScanListener(this));
    }

    private void startLockScan() {
        // The card scan uses the base timeout, 10000 ms by default.
        handler.postDelayed(timeoutRunnable, timeoutMillis);
        mode = 1;
        TTLockClient.getDefault().startScanLock(new ScanLockCallback() {
            @Override
            public void onScanLockSuccess(ExtendedBluetoothDevice extendedBluetoothDevice) {
                // The scan ends early only for the lock named in the parsed lock data, and only
                // once it advertises that a card was added.
                if (extendedBluetoothDevice.getAddress().equals(lockData.lockMac) &&
                    extendedBluetoothDevice.isCardAdded()) {
                    handler.removeCallbacks(timeoutRunnable);
                    TTLockClient.getDefault().stopScanLock();
                    queryCardResult();
                }
            }

            // Scan failures are ignored here. The pending timeout still stops the scan and queries
            // the lock.
            @Override
            public void onFail(LockError lockError) {
            }
        });
    }

    public void stopBleScan() {
        BleKeypadScanner.getInstance().stopScan();
    }

    public void initBluetooth(Context context) {
        GattCallbackHelper.getInstance().prepare(context);
        TTLockClient.getDefault().prepareBTService(context);
        handler = new Handler(Looper.getMainLooper());
    }

    public boolean isBluetoothEnabled(Context context) {
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
        // False when the device has no adapter or the adapter is switched off.
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    public void enterDfuMode(ConnectParam connectParam) {
        CommandUtil.enterDfuMode(connectParam);
    }

    void handleKeypadError(MultifunctionalKeypadError error) {
        // Notifies any callback type, then ends the flow.
        notifyKeypadFail(error);
        reset();
    }

    private void handleFingerprintLockError(LockError lockError) {
        // Only a fingerprint callback hears lock errors here. The flow is reset either way.
        if (callback != null && callback instanceof AddFingerprintCallback) {
            ((AddFingerprintCallback) callback).onLockFail(lockError);
        }
        reset();
    }

    public void requestBluetoothEnable(Activity activity) {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // The enable prompt appears only when an adapter exists and is switched off.
        if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // REQUEST_ENABLE_BT identifies the result in the activity's onActivityResult.
            activity.startActivityForResult(enableBtIntent, BleConstant.REQUEST_ENABLE_BT);
        }
    }

    private void reset() {
        mode = 0;
        callback = null;
        // A null token removes every pending runnable and message, including the timeout and the
        // delayed result query.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Plain keypad discovery through the scanner singleton. It does not touch mode, callback or
     * the timeout.
     */
    public void startBleScan(ScanKeypadCallback callback) {
        BleKeypadScanner.getInstance().startScan(callback);
    }

    public void initKeypad(String keypadMac, String encryptedLockData, InitKeypadCallback callback) {
        this.keypadMac = keypadMac;
        this.encryptedLockData = encryptedLockData;
        this.callback = callback;
        parseLockData();
        // On a parsed lock, step one adds the keypad to the lock, and its result bytes feed step
        // two.
        if (lockData != null) {
            addKeypadToLock();
        } else {
            handleKeypadError(MultifunctionalKeypadError.DATA_FORMAT_ERROR);
        }
    }

    private void modifyFingerprintPeriod(final long fingerprintNumber) {
        // The fingerprint number is passed as its decimal string, so 123 becomes "123".
        TTLockClient.getDefault().modifyFingerprintValidityPeriod(validityInfo, String.valueOf(fingerprintNumber), encryptedLockData,
            new ModifyFingerprintPeriodCallback() {
                @Override
                public void onFail(LockError lockError) {
                    handleFingerprintLockError(lockError);
                }

                @Override
                public void onModifyPeriodSuccess() {
                    if (callback != null && callback instanceof AddFingerprintCallback) {
                        ((AddFingerprintCallback) callback).onAddFingerprintFinished(fingerprintNumber);
                    }
                    reset();
                }
            });
    }

    public void deleteLockInfo(ConnectParam connectParam) {
        CommandUtil.deleteLockInfo(connectParam);
    }

    /**
     * 1. 添加到锁
     */
    private void addKeypadToLock() {
        // On success, the bytes the lock returns are passed unchanged to the keypad step.
        TTLockClient.getDefault().addMultiFunctionalKeypad(keypadMac, encryptedLockData, new AddMultiFunctionalKeypadCallback() {
            @Override
            public void onAddSuccess(byte[] addMultiFunctionalKeypad) {
                addLockToKeypad(addMultiFunctionalKeypad);
            }

            @Override
            public void onFail(LockError lockError) {
                if (callback != null && callback instanceof InitKeypadCallback) {
                    ((InitKeypadCallback) callback).onLockFail(lockError);
                }
                reset();
            }
        });
    }

    void notifyKeypadFail(MultifunctionalKeypadError error) {
        // No reset here, so the listener can report a failed or duplicate fingerprint while the
        // scan goes on.
        if (callback != null) {
            callback.onKeypadFail(error);
        }
    }

    /**
     * 2. 锁添加到键盘
     *
     * @param addData 添加到锁的结果
     */
    private void addLockToKeypad(byte[] addData) {
        // The admin password is decoded from the lock data and sent to the keypad together with
        // both MAC addresses and the lock's bytes.
        String adminPassword = DigitUtil.decodeLockData(lockData.getAdminPwd());

        MultifunctionalKeypadClient.getDefault().addLock(keypadMac, lockData.lockMac, adminPassword,
            addData, new AddLockCallback() {
                @Override
                public void onAddLockSuccess(InitMultifunctionalKeypadResult result) {
                    if (callback != null && callback instanceof InitKeypadCallback) {
                        ((InitKeypadCallback) callback).onInitSuccess(result);
                    }
                    reset();
                }

                @Override
                public void onKeypadFail(MultifunctionalKeypadError error) {
                    handleKeypadError(error);
                }
            });
    }

    public void addCard(String lockData, ValidityInfo validityInfo,
                        AddCardCallback addCardCallback) {
        // No keypad MAC is needed, because the card flow watches the lock's own advertisement.
        this.encryptedLockData = lockData;
        this.validityInfo = validityInfo;
        this.callback = addCardCallback;
        parseLockData();
        if (this.lockData != null) {
            startCardAdding();
        } else {
            handleKeypadError(MultifunctionalKeypadError.DATA_FORMAT_ERROR);
        }
    }

    public void addFingerprint(String keypadMac, String lockData, ValidityInfo validityInfo,
                               AddFingerprintCallback addFingerprintCallback) {
        this.encryptedLockData = lockData;
        this.validityInfo = validityInfo;
        // The keypad MAC selects which keypad's advertisements the listener follows.
        this.keypadMac = keypadMac;
        this.callback = addFingerprintCallback;
        parseLockData();
        if (this.lockData != null) {
            startFingerprintAdding();
        } else {
            handleKeypadError(MultifunctionalKeypadError.DATA_FORMAT_ERROR);
        }
    }

    private void modifyCardPeriod(final long cardNumber) {
        TTLockClient.getDefault().modifyICCardValidityPeriod(validityInfo, String.valueOf(cardNumber), encryptedLockData,
            new ModifyICCardPeriodCallback() {
                @Override
                public void onFail(LockError lockError) {
                    handleCardLockError(lockError);
                }

                @Override
                public void onModifyICCardPeriodSuccess() {
                    // Success ends the flow with the card number read from the lock.
                    if (callback != null && callback instanceof AddCardCallback) {
                        ((AddCardCallback) callback).onAddCardSuccess(cardNumber);
                    }
                    reset();
                }
            });
    }

    private void handleCardLockError(LockError lockError) {
        // Only a card callback hears lock errors here. reset runs regardless.
        if (callback != null && callback instanceof AddCardCallback) {
            ((AddCardCallback) callback).onLockFail(lockError);
        }
        reset();
    }

    /**
     * Like the DFU and delete commands, this goes straight to CommandUtil and leaves the flow
     * state untouched.
     */
    public void readDeviceFeature(ConnectParam connectParam) {
        CommandUtil.readDeviceFeature(connectParam);
    }
}
