package com.ttlock.bl.sdk.net;

import java.util.HashMap;

/**
 * Calls to the key server.
 */
public class ResponseService {

    /**
     * The key server's address; a setting.
     */
    public static String publicKeyUrl = "https://keys.vendor.example/publicKey/get";

    /**
     * The server's JSON text, or null on failure.
     */
    public static String getPublicKey() {
        // An empty form: no parameters are sent.
        return OkHttpRequest.sendPost(publicKeyUrl, new HashMap());
    }
}
