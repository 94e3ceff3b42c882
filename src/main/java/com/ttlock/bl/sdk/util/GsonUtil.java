package com.ttlock.bl.sdk.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * JSON to objects with one shared Gson.
 */
public class GsonUtil {

    private static final Gson gson = new Gson();

    /**
     * Null when the text is not JSON of that shape.
     */
    public static <T> T toObject(String json, Class<T> classOfT) {
        try {
            // A null or empty json gives null without an exception.
            return gson.fromJson(json, classOfT);
        } catch (JsonParseException e) {
            LogUtil.w("bad json: " + e.getMessage());
            return null;
        }
    }
}
