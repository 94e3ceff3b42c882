/*
 * Stand-in for the meter command server, for tests and the README example; no real server is
 * involved. It listens on 127.0.0.1 and answers each form POST to /electricMeterCommand/executeCommand
 * or /waterMeterCommand/executeCommand with the JSON of an ElectricMeterRequestResult, computed
 * from the request: GET_RANDOM_KEY gives the frame "GET_RANDOM_KEY"; the usage step gives the frame
 * "USAGE&name=value&..." of the usage's parameters (randomResponse among them); the step carrying
 * executeResponse gives finish when the meter's status byte is 0, else a failure. The frames are
 * the UTF-8 bytes of that text, in hex; MeterStandIn carries them out.
 */
package com.ttlock.bl.sdk.standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.ttlock.bl.sdk.util.DigitUtil;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class MeterServerStandIn {

    /**
     * Request fields that are the loop's own, not the usage's parameters.
     */
    private static final List<String> LOOP_FIELDS = Arrays.asList(
            "clientId", "accessToken", "mac", "command", "commandUsage", "executeResponse");

    /**
     * The form fields of every request received, in order.
     */
    public final List<Map<String, String>> requests = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    /**
     * Starts listening at once; port 0 takes any free port.
     */
    public MeterServerStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/electricMeterCommand/executeCommand", this::answer);
        server.createContext("/waterMeterCommand/executeCommand", this::answer);
        server.start();
    }

    /**
     * The URL base, such as "http://127.0.0.1:8080".
     */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new TreeMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] field = pair.split("=", 2);
            if (field.length == 2) {
                fields.put(URLDecoder.decode(field[0], StandardCharsets.UTF_8), URLDecoder.decode(field[1], StandardCharsets.UTF_8));
            }
        }
        requests.add(fields);
        byte[] json = new Gson().toJson(result(fields)).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, json.length);
        exchange.getResponseBody().write(json);
        exchange.close();
    }

    private Map<String, Object> result(Map<String, String> fields) {
        String command = fields.get("command");
        String usage = fields.get("commandUsage");
        String execute = fields.get("executeResponse");
        if (fields.get("clientId") == null || fields.get("accessToken") == null) {
            return failure(401, "client not authorized", "clientId and accessToken are required");
        }
        Map<String, Object> result = new HashMap<>();
        if (execute != null && !command.equals("GET_RANDOM_KEY")) {
            int status = Integer.parseInt(execute.substring(0, 2), 16);
            if (status != 0) {
                return failure(status, "meter refused the command", usage + " answered " + execute);
            }
            result.put("finish", true);
        } else {
            StringBuilder frame = new StringBuilder(command);
            for (Map.Entry<String, String> field : fields.entrySet()) {
                if (!command.equals("GET_RANDOM_KEY") && !LOOP_FIELDS.contains(field.getKey())) {
                    frame.append('&').append(field.getKey()).append('=').append(field.getValue());
                }
            }
            result.put("commandStr", DigitUtil.byteArrayToUpperHexString(frame.toString().getBytes(StandardCharsets.UTF_8)));
            result.put("nextCommand", usage);
            result.put("nextCommandUsage", usage);
        }
        result.put("success", true);
        return result;
    }

    private static Map<String, Object> failure(int code, String message, String detail) {
        Map<String, Object> result = new HashMap<>();
        result.put("success", false);
        result.put("meterCode", code);
        result.put("meterMsgEn", message);
        result.put("meterDetailInfo", detail);
        return result;
    }
}
