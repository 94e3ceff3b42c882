package com.ttlock.bl.sdk.net;

import com.ttlock.bl.sdk.util.LogUtil;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Blocking HTTP calls; run them off the main thread.
 */
public class OkHttpRequest {

    /**
     * One client for every call, so connections and threads are shared rather than made per
     * request.
     */
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * Posts the params form-encoded, leaving out null values; the response body, or null on any
     * failure.
     */
    public static String sendPost(String url, Map params) {
        FormBody.Builder form = new FormBody.Builder();
        for (Object entry : params.entrySet()) {
            Map.Entry param = (Map.Entry) entry;
            // Null values are left out rather than sent as the text "null".
            if (param.getValue() != null) {
                form.add(String.valueOf(param.getKey()), String.valueOf(param.getValue()));
            }
        }
        // try-with-resources closes the response and releases its connection, even on the early
        // return.
        try (Response response = client.newCall(new Request.Builder().url(url).post(form.build()).build()).execute()) {
            if (!response.isSuccessful()) {
                LogUtil.w("post " + url + ": " + response.code());
                return null;
            }
            // Read inside the try, since the body can only be read before the response closes.
            return response.body().string();
        } catch (Exception e) {
            LogUtil.w("post " + url + ": " + e);
            return null;
        }
    }
}
