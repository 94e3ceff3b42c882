package com.ttlock.bl.sdk.util;

import android.util.Log;

/**
 * The library's log, under one tag.
 */
public class LogUtil {

    /**
     * All library messages use this tag, so filtering on it shows them together.
     */
    private static final String TAG = "BleSdk";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }
}
