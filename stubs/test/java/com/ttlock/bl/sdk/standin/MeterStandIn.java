/*
 * Stand-in for an electric or water meter's answers, the function to give BleDeviceStandIn; no
 * real meter is involved. It carries out the frames that MeterServerStandIn computes:
 * "GET_RANDOM_KEY" is answered with status byte 0 and four random key bytes; "USAGE&name=value&..."
 * sets the state below and is answered with status 0, or with status 1 when its randomResponse is
 * not the last key's answer or a value is not a number.
 */
package com.ttlock.bl.sdk.standin;

import com.ttlock.bl.sdk.util.DigitUtil;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.function.Function;

public class MeterStandIn implements Function<byte[], byte[]> {

    public boolean on = true;
    public boolean bound;
    public String number;
    public int payMode;
    public double price;
    public int maxPower;
    /**
     * Remaining kWh or m³.
     */
    public double remaining;
    public double totalM3;
    private String keyAnswer = "";

    @Override
    public byte[] apply(byte[] frame) {
        String[] parts = new String(frame, StandardCharsets.UTF_8).split("&");
        if (parts[0].equals("GET_RANDOM_KEY")) {
            byte[] answer = new byte[5];
            new Random().nextBytes(answer);
            answer[0] = 0;
            keyAnswer = DigitUtil.byteArrayToUpperHexString(answer) + "0D0A";
            return answer;
        }
        Map<String, String> values = new HashMap<>();
        for (int i = 1; i < parts.length; i++) {
            String[] field = parts[i].split("=", 2);
            values.put(field[0], field[1]);
        }
        if (!Objects.equals(values.remove("randomResponse"), keyAnswer)) {
            return new byte[]{1};
        }
        try {
            values.forEach(this::set);
        } catch (NumberFormatException e) {
            return new byte[]{1};
        }
        bound = parts[0].equals("BATCH_BIND") || bound && !parts[0].equals("BATCH_UN_BIND");
        if (parts[0].equals("CLEAR_METER")) {
            remaining = 0;
        }
        return new byte[]{0};
    }

    private void set(String name, String value) {
        switch (name) {
            case "onOff":
                on = value.equals("1");
                break;
            case "number":
                number = value;
                break;
            case "payMode":
                payMode = Integer.parseInt(value);
                break;
            case "price":
                price = Double.parseDouble(value);
                break;
            case "maxPower":
                maxPower = Integer.parseInt(value);
                break;
            case "totalM3":
                totalM3 = Double.parseDouble(value);
                break;
            case "remainderKwh":
            case "remainderM3":
                remaining = Double.parseDouble(value);
                break;
            case "rechargeKwh":
            case "rechargeM3":
                remaining += Double.parseDouble(value);
                break;
        }
    }
}
