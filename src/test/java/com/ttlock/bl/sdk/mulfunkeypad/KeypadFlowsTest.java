package com.ttlock.bl.sdk.mulfunkeypad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ttlock.bl.sdk.api.TTLockClient;
import com.ttlock.bl.sdk.entity.LockError;
import com.ttlock.bl.sdk.entity.ValidityInfo;
import com.ttlock.bl.sdk.mulfunkeypad.api.GattCallbackHelper;
import com.ttlock.bl.sdk.mulfunkeypad.api.KeypadSetupController;
import com.ttlock.bl.sdk.mulfunkeypad.callback.AddCardCallback;
import com.ttlock.bl.sdk.mulfunkeypad.callback.AddFingerprintCallback;
import com.ttlock.bl.sdk.mulfunkeypad.callback.InitKeypadCallback;
import com.ttlock.bl.sdk.mulfunkeypad.model.ConnectParam;
import com.ttlock.bl.sdk.mulfunkeypad.model.InitMultifunctionalKeypadResult;
import com.ttlock.bl.sdk.mulfunkeypad.model.MultifunctionalKeypadError;
import com.ttlock.bl.sdk.standin.BleDeviceStandIn;
import com.ttlock.bl.sdk.standin.KeypadStandIn;
import com.ttlock.bl.sdk.util.LockDataParseTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

/**
 * The keypad flows as an app runs them through KeypadSetupController, with the lock client
 * stand-in and a keypad stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class KeypadFlowsTest {

    private static final String LOCK_MAC = "A1:B2:C3:D4:E5:F6";
    private static final String KEYPAD_MAC = "20:00:00:00:00:01";

    /**
     * Ordered record of every callback, as strings such as "adding", "3/4" or "keypad
     * DATA_FORMAT_ERROR".
     */
    private final List<String> events = new ArrayList<>();
    /**
     * One object implements all three callback interfaces, so every flow reports into the same
     * list.
     */
    private final Events callback = new Events();
    private final KeypadSetupController controller = new KeypadSetupController();
    /**
     * A single instance, so that assertSame can prove the lock stored exactly this object as a
     * card or fingerprint period.
     */
    private final ValidityInfo validity = new ValidityInfo();
    private KeypadStandIn keypad;
    private String lockData;

    private class Events implements InitKeypadCallback, AddCardCallback, AddFingerprintCallback {
        @Override
        public void onInitSuccess(InitMultifunctionalKeypadResult result) {
            events.add("init " + result.getFeatureValue());
        }

        @Override
        public void onEnterAddingMode() {
            events.add("adding");
        }

        @Override
        public void onAddCardSuccess(long cardNum) {
            events.add("card " + cardNum);
        }

        @Override
        public void onCollectFingerprint(int currentCount, int totalCount) {
            events.add(currentCount + "/" + totalCount);
        }

        @Override
        public void onAddFingerprintFinished(long fingerprintNum) {
            events.add("fingerprint " + fingerprintNum);
        }

        @Override
        public void onLockFail(LockError error) {
            events.add("lock " + error);
        }

        @Override
        public void onKeypadFail(MultifunctionalKeypadError error) {
            events.add("keypad " + error);
        }
    }

    @Before
    public void setUp() throws Exception {
        Application app = BleDeviceStandIn.bluetoothOn();
        controller.initBluetooth(app);
        keypad = new KeypadStandIn(KEYPAD_MAC);
        // The admin password is put into the JSON in Base64; the init test expects the keypad to
        // receive it decoded as 135790.
        String pwd = Base64.getEncoder().encodeToString("135790".getBytes(StandardCharsets.UTF_8));
        // LOCK_MAC serves both as the encryption key source and as the 6-byte tail, the pairing
        // that EncryptionUtil accepts.
        lockData = LockDataParseTest.lockData("{\"lockMac\":\"" + LOCK_MAC + "\",\"adminPwd\":\"" + pwd + "\"}", LOCK_MAC, LOCK_MAC);
    }

    /**
     * GattCallbackHelper is a singleton, so its connection is closed and the resulting callbacks
     * run before the next test.
     */
    @After
    public void tearDown() {
        GattCallbackHelper.getInstance().disconnect();
        idle(Duration.ZERO);
    }

    /**
     * idleFor moves the main looper's clock forward by the duration and runs what falls due;
     * Duration.ZERO runs only tasks that are due already.
     */
    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    @Test
    public void initKeypadAddsItToTheLockAndTheLockToIt() {
        controller.initKeypad(KEYPAD_MAC, lockData, callback);
        idle(Duration.ZERO);
        assertEquals(List.of("init 0F01"), events);
        assertTrue(TTLockClient.getDefault().getLock(LOCK_MAC).keypads.containsKey(KEYPAD_MAC));
        assertEquals(LOCK_MAC, keypad.lockMac);
        assertEquals("135790", keypad.adminPassword);
    }

    @Test
    public void keypadCommandsReachTheKeypad() {
        // Preset so that deleteLockInfo has a stored lock to clear, which the assertNull below
        // checks.
        keypad.lockMac = LOCK_MAC;
        ConnectParam param = new ConnectParam();
        param.setKeypadMac(KEYPAD_MAC);
        param.setLockMac(LOCK_MAC);
        controller.deleteLockInfo(param);
        idle(Duration.ZERO);
        controller.readDeviceFeature(param);
        // Both commands are issued before idling, so they queue up behind each other.
        controller.enterDfuMode(param);
        idle(Duration.ZERO);
        assertNull(keypad.lockMac);
        // Frames are recorded in arrival order, so index 1 is the second frame the keypad received
        // in this test.
        assertEquals(3, keypad.ble.received.get(1)[0]);
        assertTrue(keypad.dfuMode);
    }

    @Test
    public void addCardReportsTheHeldCardAndStoresItsPeriod() {
        controller.addCard(lockData, validity, callback);
        idle(Duration.ZERO);
        // The card is held only after the first idle, by which time adding mode has been entered.
        TTLockClient.getDefault().holdCard(LOCK_MAC, 1001);
        idle(Duration.ZERO);
        assertEquals(List.of("adding", "card 1001"), events);
        // Periods are keyed by the card number as a string.
        assertSame(validity, TTLockClient.getDefault().getLock(LOCK_MAC).cardPeriods.get("1001"));
    }

    @Test
    public void cardTimeoutWithoutAdvertStillAsksTheLock() {
        controller.addCard(lockData, validity, callback);
        // Held before the lock scan starts, so no advert reaches it.
        TTLockClient.getDefault().holdCard(LOCK_MAC, 1002);
        // 10001 ms takes the clock just past 10 seconds; the test expects the card to be reported
        // even though no advert was seen.
        idle(Duration.ofMillis(10001));
        assertEquals(List.of("adding", "card 1002"), events);
    }

    /**
     * One test for the whole fingerprint flow: the keypad scanner keeps the LE scanner it first
     * got, and Robolectric gives each test a new one.
     */
    @Test
    public void addFingerprintReportsEachStepAndTheLocksNumberAfterADuplicate() {
        controller.addFingerprint(KEYPAD_MAC, lockData, validity, callback);
        idle(Duration.ZERO);
        for (int step = 1; step <= 4; step++) {
            // Each of these four adverts yields one progress event, from 1/4 to 4/4.
            keypad.advertise(1, step, 4, 0);
        }
        // This advert's last argument differs from the others; per the expected list it produces
        // DUPLICATE_FINGERPRINT, and the flow carries on.
        keypad.advertise(2, 4, 4, 2);
        // Gives the lock the number 2001, which the finish event then reports, rather than a
        // number from the keypad.
        TTLockClient.getDefault().passFingerprint(LOCK_MAC, 2001);
        keypad.advertise(2, 4, 4, 0);
        // The 500 ms lets delayed work run, and the assertion expects the number only after the
        // repeated 4/4.
        idle(Duration.ofMillis(500));
        assertEquals(List.of("adding", "1/4", "2/4", "3/4", "4/4", "keypad DUPLICATE_FINGERPRINT", "4/4",
                "fingerprint 2001"), events);
        assertSame(validity, TTLockClient.getDefault().getLock(LOCK_MAC).fingerprintPeriods.get("2001"));
    }

    @Test
    public void badLockDataFailsEachFlowWithDataFormatError() {
        controller.initKeypad(KEYPAD_MAC, "not lock data", callback);
        controller.addCard("not lock data", validity, callback);
        controller.addFingerprint(KEYPAD_MAC, "not lock data", validity, callback);
        // Every flow fails with no idling, so each rejects unparsable lock data before any
        // Bluetooth work.
        assertEquals(Collections.nCopies(3, "keypad DATA_FORMAT_ERROR"), events);
    }
}
