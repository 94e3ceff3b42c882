/*
 * Hands results to listeners on the Android main thread by posting a Runnable to a main-looper
 * Handler. The call returns before the listener runs, even when it is made from the main thread.
 */
package com.ttlock.bl.sdk.service;

import android.os.Handler;
import android.os.Looper;

public class SuccessListenerUtil {
    public static void callback(OnSuccessListener callbackListener, boolean success) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The null check happens only when the posted task runs, so a null listener just
                // drops the result.
                if (callbackListener != null) {
                    callbackListener.onSuccess(success);
                }
            }
        });
    }


    public static void callback(OnResultListener callbackListener, Object result) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callbackListener != null) {
                    callbackListener.onResult(result);
                }
            }
        });
    }

}
