/*
 * Each test registers a MeterStandIn under an address and calls a public electric or water meter
 * client method with one Outcomes object. It then waits for the outcome and reads what the meter
 * now holds and which form fields the last request to the MeterServerStandIn carried. Results are
 * posted to the main looper, so waiting means idling it; outcomes queue in events in arrival
 * order, and outcome() takes them off the front. setUp points both shared clients at a fresh
 * server for each test, and tearDown stops it.
 */
package com.ttlock.bl.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ttlock.bl.sdk.base.BaseGattCallbackHelper;
import com.ttlock.bl.sdk.electricmeter.api.ElectricMeterClient;
import com.ttlock.bl.sdk.electricmeter.callback.ChargeCallback;
import com.ttlock.bl.sdk.electricmeter.callback.ReadDataCallback;
import com.ttlock.bl.sdk.electricmeter.callback.SetRemainingElectricityCallback;
import com.ttlock.bl.sdk.electricmeter.callback.SetWorkModeCallback;
import com.ttlock.bl.sdk.electricmeter.model.ElectricMeterError;
import com.ttlock.bl.sdk.entity.FirmwareInfo;
import com.ttlock.bl.sdk.standin.BleDeviceStandIn;
import com.ttlock.bl.sdk.standin.MeterServerStandIn;
import com.ttlock.bl.sdk.standin.MeterStandIn;
import com.ttlock.bl.sdk.watermeter.api.WaterMeterClient;
import com.ttlock.bl.sdk.watermeter.callback.AddCallback;
import com.ttlock.bl.sdk.watermeter.callback.RechargeCallback;
import com.ttlock.bl.sdk.watermeter.callback.SetRemainingWaterCallback;
import com.ttlock.bl.sdk.watermeter.model.WaterMeterError;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Meter operations as an app calls them, run through the loop between the server stand-in and a
 * stand-in meter, and the rules that loop rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class MeterLoopTest {

    /**
     * Filled by Outcomes and emptied front first by outcome(), so each operation's result must be
     * taken before the next one's is read.
     */
    private final List<Object> events = new ArrayList<>();
    private final Outcomes outcomes = new Outcomes();
    private MeterServerStandIn server;

    @Before
    public void setUp() throws Exception {
        // Both clients are shared singletons, so they are prepared and re-pointed at this test's
        // server every time, undoing any settings an earlier test changed.
        Application app = BleDeviceStandIn.bluetoothOn();
        ElectricMeterClient.getDefault().prepareBTService(app);
        WaterMeterClient.getDefault().prepareBTService(app);
        server = new MeterServerStandIn(0);
        ElectricMeterClient.getDefault().setClientParam(server.url() + "/electricMeterCommand/executeCommand", "client", "token");
        // The water client takes the URL last, the electric client first.
        WaterMeterClient.getDefault().setClientParam("client", "token", server.url() + "/waterMeterCommand/executeCommand");
    }

    @After
    public void tearDown() {
        // Stopped so no server outlives its test; setUp makes a new one for the next.
        server.stop();
    }

    private MeterStandIn meter(String address) {
        MeterStandIn meter = new MeterStandIn();
        // The BleDeviceStandIn is not kept: constructing it is what puts the meter at that address
        // for the clients to reach.
        new BleDeviceStandIn(address, meter);
        return meter;
    }

    /**
     * Idles the main looper, where the HTTP results are posted, until done or five seconds passed.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Gives up silently at the deadline; callers check the result themselves, as outcome()
        // does.
        for (long end = System.currentTimeMillis() + 5000; !done.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(5)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The next outcome: "success" or the error; null when none came.
     */
    private Object outcome() throws InterruptedException {
        await(() -> !events.isEmpty());
        // Returning null on timeout turns a missing outcome into a failed equality check rather
        // than an exception.
        return events.isEmpty() ? null : events.remove(0);
    }

    private Map<String, String> lastRequest() {
        // Throws IndexOutOfBoundsException when the server has had no request yet.
        return server.requests.get(server.requests.size() - 1);
    }

    @Test
    public void electricRechargeAddsThePowerBoughtToTheMeter() throws Exception {
        MeterStandIn meter = meter("20:00:00:00:00:01");
        // The second argument is kWh and the third the money: 5 kWh for 20 reach the server as
        // "5.0" and "20.0", and the meter ends with 5 remaining.
        ElectricMeterClient.getDefault().recharge("20:00:00:00:00:01", 5, 20, outcomes);
        assertEquals("success", outcome());
        assertEquals(5, meter.remaining, 0);
        assertEquals("5.0", lastRequest().get("rechargeKwh"));
        assertEquals("20.0", lastRequest().get("rechargeAmount"));
    }

    @Test
    public void waterRechargeOfNoMoneyAddsTheWaterAndLeavesTheAmountOut() throws Exception {
        MeterStandIn meter = meter("20:00:00:00:00:02");
        // Here the money comes first: an amount of 0 with 3 cubic metres sends rechargeM3 "3.0"
        // and no rechargeAmount at all.
        WaterMeterClient.getDefault().recharge("20:00:00:00:00:02", 0, 3, outcomes);
        assertEquals("success", outcome());
        assertEquals(3, meter.remaining, 0);
        assertEquals("3.0", lastRequest().get("rechargeM3"));
        assertFalse(lastRequest().containsKey("rechargeAmount"));
    }

    @Test
    public void priceIsSentOnlyForPayModeOne() throws Exception {
        MeterStandIn meter = meter("20:00:00:00:00:03");
        // Pay mode 0 drops the 2.5 price from the request; pay mode 1 sends it, and the meter
        // takes both values.
        ElectricMeterClient.getDefault().setWorkMode("20:00:00:00:00:03", 0, 2.5, outcomes);
        assertEquals("success", outcome());
        assertFalse(lastRequest().containsKey("price"));
        ElectricMeterClient.getDefault().setWorkMode("20:00:00:00:00:03", 1, 2.5, outcomes);
        assertEquals("success", outcome());
        assertEquals(1, meter.payMode);
        assertEquals(2.5, meter.price, 0);
    }

    @Test
    public void bindSendsTheNamedFieldsOrTheMapInTheirPlace() throws Exception {
        MeterStandIn meter = meter("20:00:00:00:00:04");
        WaterMeterClient.getDefault().add("20:00:00:00:00:04", "Flat 3", 1, 2.5, outcomes);
        assertEquals("success", outcome());
        assertTrue(meter.bound);
        assertEquals("Flat 3", meter.number);
        assertEquals("20:00:00:00:00:04", lastRequest().get("mac"));

        HashMap<String, String> bind = new HashMap<>();
        bind.put("mac", "20:00:00:00:00:04");
        bind.put("number", "Flat 4");
        // The map alone is sent: with only mac and number in it, the request has no payMode, and
        // the same meter is renamed to Flat 4.
        WaterMeterClient.getDefault().add(bind, outcomes);
        assertEquals("success", outcome());
        assertEquals("Flat 4", meter.number);
        assertFalse(lastRequest().containsKey("payMode"));
    }

    @Test
    public void serverFailuresReachTheCallback() throws Exception {
        // A path the server does not serve makes the call fail as NET_ERROR. No meter is
        // registered at this address; both failures come from the server side.
        ElectricMeterClient.getDefault().setClientParam(server.url() + "/nowhere", "client", "token");
        ElectricMeterClient.getDefault().readData("20:00:00:00:00:05", outcomes);
        assertEquals(ElectricMeterError.NET_ERROR, outcome());

        // A null token gets a 401 from the server, whose code, message and description are carried
        // on the REQUEST_ERROR.
        ElectricMeterClient.getDefault().setClientParam(server.url() + "/electricMeterCommand/executeCommand", "client", null);
        ElectricMeterClient.getDefault().readData("20:00:00:00:00:05", outcomes);
        ElectricMeterError error = (ElectricMeterError) outcome();
        assertEquals(ElectricMeterError.REQUEST_ERROR, error);
        assertEquals(401, error.getSubCode());
        assertEquals("client not authorized", error.getErrorMsg());
        assertEquals("clientId and accessToken are required", error.getDescription());
    }

    @Test
    public void aRefusedOperationLeavesTheNextOneItsOwnReplies() throws Exception {
        meter("20:00:00:00:00:08");
        // "lots" is refused as REQUEST_ERROR; the readData that follows must still end in its own
        // success.
        ElectricMeterClient.getDefault().setRemainingElectricity("20:00:00:00:00:08", "lots", outcomes);
        assertEquals(ElectricMeterError.REQUEST_ERROR, outcome());
        ElectricMeterClient.getDefault().readData("20:00:00:00:00:08", outcomes);
        assertEquals("success", outcome());

        meter("20:00:00:00:00:09");
        WaterMeterClient.getDefault().setRemainingWater("20:00:00:00:00:09", "plenty", outcomes);
        assertEquals(WaterMeterError.REQUEST_ERROR, outcome());
        WaterMeterClient.getDefault().readData("20:00:00:00:00:09", outcomes);
        assertEquals("success", outcome());
    }

    @Test
    public void emptyMacOrValueFailsWithoutRequest() throws Exception {
        ElectricMeterClient.getDefault().setRemainingElectricity("", "3", outcomes);
        ElectricMeterClient.getDefault().setRemainingElectricity("20:00:00:00:00:06", "", outcomes);
        // A plain sleep rather than await: both errors are expected without idling the main
        // looper, and the pause leaves time for any stray request to reach the server.
        Thread.sleep(200);
        assertEquals(Arrays.asList(ElectricMeterError.DATA_FORMAT_ERROR, ElectricMeterError.DATA_FORMAT_ERROR), events);
        assertTrue(server.requests.isEmpty());
    }

    @Test
    public void commandWithoutAnswerFailsWithMeterNoResponse() throws Exception {
        // Answers every frame with null, so the meter never replies.
        BleDeviceStandIn silent = new BleDeviceStandIn("20:00:00:00:00:07", frame -> null);
        ElectricMeterClient.getDefault().readData("20:00:00:00:00:07", outcomes);
        // Waits until the frame has arrived, so the command has gone out before the clock is
        // moved.
        await(() -> !silent.received.isEmpty());
        // Moves the main looper's clock by the full response timeout, so the no-response failure
        // fires without waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BaseGattCallbackHelper.RESPONSE_TIMEOUT_MILLIS));
        assertEquals(ElectricMeterError.METER_NO_RESPONSE, outcome());
    }

    /**
     * Records "success" or the error of each operation.
     */
    private class Outcomes implements ChargeCallback, SetWorkModeCallback, ReadDataCallback,
            SetRemainingElectricityCallback, AddCallback, RechargeCallback, SetRemainingWaterCallback,
            com.ttlock.bl.sdk.watermeter.callback.ReadDataCallback {

        /**
         * Every success method records the same "success", and both onFail methods record the
         * error itself, so a test sees the order and kind of outcome but not which operation
         * succeeded.
         */
        @Override
        public void onChargeSuccess() {
            events.add("success");
        }

        @Override
        public void onSetWorkModeSuccess() {
            events.add("success");
        }

        @Override
        public void onReadSuccess() {
            events.add("success");
        }

        @Override
        public void onSetSuccess() {
            events.add("success");
        }

        @Override
        public void onAddSuccess(FirmwareInfo versionInfo) {
            events.add("success");
        }

        @Override
        public void onRechargeSuccess() {
            events.add("success");
        }

        @Override
        public void onFail(ElectricMeterError error) {
            events.add(error);
        }

        @Override
        public void onFail(WaterMeterError error) {
            events.add(error);
        }
    }
}
