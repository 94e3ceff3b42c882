/*
 * Stand-in for the lock and its client: the lock protocol is not rebuilt. Each call parses its
 * lock data with EncryptionUtil.parseLockData, keeps one simulated lock per lock MAC, and answers
 * on the main looper. holdCard and passFingerprint stand for a card held to the lock and a
 * fingerprint that the keypad passed to it.
 */
package com.ttlock.bl.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ttlock.bl.sdk.callback.AddMultiFunctionalKeypadCallback;
import com.ttlock.bl.sdk.callback.EnterKeypadCardAddingModeCallback;
import com.ttlock.bl.sdk.callback.EnterKeypadFingerprintAddingModeCallback;
import com.ttlock.bl.sdk.callback.GetCardAddingResultCallback;
import com.ttlock.bl.sdk.callback.GetFingerprintAddingResultCallback;
import com.ttlock.bl.sdk.callback.LockCallback;
import com.ttlock.bl.sdk.callback.ModifyFingerprintPeriodCallback;
import com.ttlock.bl.sdk.callback.ModifyICCardPeriodCallback;
import com.ttlock.bl.sdk.callback.ScanLockCallback;
import com.ttlock.bl.sdk.entity.LockData;
import com.ttlock.bl.sdk.entity.LockError;
import com.ttlock.bl.sdk.entity.ValidityInfo;
import com.ttlock.bl.sdk.util.DigitUtil;
import com.ttlock.bl.sdk.util.EncryptionUtil;

import java.util.HashMap;
import java.util.Map;

public class TTLockClient {

    /**
     * A simulated lock: the keypads added to it, the card and fingerprint it took in the current
     * adding session (entering that adding mode clears them), and the validity period of each card
     * and fingerprint number it holds.
     */
    public static class SimulatedLock {
        public final Map<String, byte[]> keypads = new HashMap<>();
        public Long addedCard;
        public Long addedFingerprint;
        public final Map<String, ValidityInfo> cardPeriods = new HashMap<>();
        public final Map<String, ValidityInfo> fingerprintPeriods = new HashMap<>();
    }

    private static final TTLockClient instance = new TTLockClient();

    private final Map<String, SimulatedLock> locks = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    private ScanLockCallback scanLockCallback;

    public static TTLockClient getDefault() {
        return instance;
    }

    public void prepareBTService(Context context) {
        // This only keeps the application context, unlike the SDK's prepareBTService, which also
        // prepares its Bluetooth service.
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public SimulatedLock getLock(String lockMac) {
        SimulatedLock lock = locks.get(lockMac);
        if (lock == null) {
            lock = new SimulatedLock();
            locks.put(lockMac, lock);
        }
        return lock;
    }

    /**
     * Nothing is scanned here, unlike the SDK, which scans over Bluetooth; the callback gets
     * results only from holdCard.
     */
    public void startScanLock(ScanLockCallback callback) {
        scanLockCallback = callback;
    }

    public void stopScanLock() {
        scanLockCallback = null;
    }

    /**
     * The lock records the card; while a lock scan runs, its advert then shows a card added.
     */
    public void holdCard(final String lockMac, long cardNumber) {
        getLock(lockMac).addedCard = cardNumber;
        final ScanLockCallback callback = scanLockCallback;
        if (callback != null) {
            handler.post(() -> callback.onScanLockSuccess(new ExtendedBluetoothDevice(lockMac, true)));
        }
    }

    public void passFingerprint(String lockMac, long fingerprintNumber) {
        getLock(lockMac).addedFingerprint = fingerprintNumber;
    }

    /**
     * The answer is the lock's 6 address bytes followed by the keypad's.
     */
    public void addMultiFunctionalKeypad(String keypadMac, String lockData, AddMultiFunctionalKeypadCallback callback) {
        // The keypad is never contacted, unlike the SDK, which adds it over Bluetooth; any lock
        // data that parses succeeds.
        LockData data = EncryptionUtil.parseLockData(lockData);
        if (data == null) {
            handler.post(() -> callback.onFail(LockError.DATA_FORMAT_ERROR));
        } else {
            byte[] addData = DigitUtil.hexString2ByteArray((data.lockMac + keypadMac).replace(":", ""));
            getLock(data.lockMac).keypads.put(keypadMac, addData);
            handler.post(() -> callback.onAddSuccess(addData));
        }
    }

    public void enterKeypadCardAddingMode(String lockData, EnterKeypadCardAddingModeCallback callback) {
        SimulatedLock lock = parse(lockData, callback);
        if (lock != null) {
            lock.addedCard = null;
            handler.post(callback::onEnterAddingMode);
        }
    }

    public void enterKeypadFingerprintAddingMode(String lockData, EnterKeypadFingerprintAddingModeCallback callback) {
        SimulatedLock lock = parse(lockData, callback);
        if (lock != null) {
            lock.addedFingerprint = null;
            handler.post(callback::onEnterAddingMode);
        }
    }

    public void getCardAddingResult(String lockData, GetCardAddingResultCallback callback) {
        SimulatedLock lock = parse(lockData, callback);
        if (lock != null) {
            Long card = lock.addedCard;
            answer(callback, card != null, () -> callback.onGetCardAddingResult(card));
        }
    }

    public void getFingerprintAddingResult(String lockData, GetFingerprintAddingResultCallback callback) {
        SimulatedLock lock = parse(lockData, callback);
        if (lock != null) {
            Long fingerprint = lock.addedFingerprint;
            answer(callback, fingerprint != null, () -> callback.onGetFingerprintAddingResult(fingerprint));
        }
    }

    public void modifyICCardValidityPeriod(ValidityInfo validityInfo, String cardNum, String lockData, ModifyICCardPeriodCallback callback) {
        SimulatedLock lock = parse(lockData, callback);
        if (lock != null) {
            boolean held = storePeriod(lock.addedCard, cardNum, validityInfo, lock.cardPeriods);
            answer(callback, held, callback::onModifyICCardPeriodSuccess);
        }
    }

    public void modifyFingerprintValidityPeriod(ValidityInfo validityInfo, String fingerprintNum, String lockData, ModifyFingerprintPeriodCallback callback) {
        SimulatedLock lock = parse(lockData, callback);
        if (lock != null) {
            boolean held = storePeriod(lock.addedFingerprint, fingerprintNum, validityInfo, lock.fingerprintPeriods);
            answer(callback, held, callback::onModifyPeriodSuccess);
        }
    }

    /**
     * Stores the period when the lock holds that number; whether it did.
     */
    private static boolean storePeriod(Long held, String number, ValidityInfo validityInfo, Map<String, ValidityInfo> periods) {
        if (held == null || !number.equals(String.valueOf(held))) {
            return false;
        }
        periods.put(number, validityInfo);
        return true;
    }

    /**
     * Posts the success, or onFail(LockError.Failed).
     */
    private void answer(LockCallback callback, boolean success, Runnable onSuccess) {
        handler.post(() -> {
            if (success) {
                onSuccess.run();
            } else {
                callback.onFail(LockError.Failed);
            }
        });
    }

    /**
     * The lock that the lock data names, or null after onFail(DATA_FORMAT_ERROR).
     */
    private SimulatedLock parse(String lockData, LockCallback callback) {
        LockData data = EncryptionUtil.parseLockData(lockData);
        if (data == null) {
            handler.post(() -> callback.onFail(LockError.DATA_FORMAT_ERROR));
            return null;
        }
        return getLock(data.lockMac);
    }
}
