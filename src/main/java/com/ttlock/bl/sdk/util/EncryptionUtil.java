/*
 * Decodes lock data strings. parseLockData Base64-decodes the input and AES-decrypts it with a key
 * taken from the trailing MAC bytes. Unless the JSON has an adminPwd field, it then checks a
 * SHA256withRSA signature against the public key cached in CacheData. If that check fails, a new
 * key is fetched and stored in the background so a later parse can succeed, but the current call
 * still returns null.
 */
package com.ttlock.bl.sdk.util;

import android.text.TextUtils;
import android.util.Base64;

import com.ttlock.bl.sdk.entity.LockData;
import com.ttlock.bl.sdk.net.ResponseService;
import com.ttlock.bl.sdk.service.OnResultListener;
import com.ttlock.bl.sdk.service.SuccessListenerUtil;
import com.ttlock.bl.sdk.service.ThreadPool;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加密工具类
 */
public class EncryptionUtil {
    private static final String UTF8 = "UTF-8";
    private static final String SIGNATURE_ALGORITHM = "SHA256withRSA";

    /**
     * Expects Base64 of an X.509-encoded RSA public key; malformed input throws.
     */
    public static PublicKey decodePublicKey(String publicKey) throws NoSuchAlgorithmException, InvalidKeySpecException {
        byte[] buffer = Base64.decode(publicKey, Base64.DEFAULT);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(buffer);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey key = keyFactory.generatePublic(keySpec);
        return key;
    }

    /**
     * Runs the request on the thread pool and reports on the main thread. The listener gets null
     * if the response is empty, has no publicKey field or is not valid JSON.
     */
    private static void getPublickey(OnResultListener<String> callback) {
        ThreadPool.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                String temp = ResponseService.getPublicKey();
                LogUtil.d("public key:" + temp);
                if (TextUtils.isEmpty(temp)) {
                    SuccessListenerUtil.callback(callback, null);
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(temp);
                        if (jsonObject.has("publicKey")) {
                            SuccessListenerUtil.callback(callback, jsonObject.getString("publicKey"));
                        } else {
                            SuccessListenerUtil.callback(callback, null);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        SuccessListenerUtil.callback(callback, null);
                    }
                }
            }
        });
    }

    /**
     * 解析锁信息
     *
     * @param lockString 锁信息
     * @return 锁的信息
     */
    public static LockData parseLockData(String lockString) {
        try {
            // The last six bytes are the MAC and the rest is ciphertext. Input shorter than six
            // bytes makes the copy throw, and the catch turns that into null.
            byte[] src = Base64.decode(lockString, Base64.DEFAULT);
            byte[] macByte = Arrays.copyOfRange(src, src.length - 6, src.length);
            byte[] left = Arrays.copyOf(src, src.length - 6);
            String mac = DigitUtil.getMacByByte(macByte);
            // The AES key is the MAC string with its tenth character removed.
            final String key = mac.substring(0, 9) + mac.substring(10);
            final byte[] result = AESUtil.aesDecrypt(left, key.getBytes());
            if (result == null) {
                return null;
            }
            final String jsonString = new String(result);
            if (needVerify(jsonString)) {
                if (!verify(jsonString)) {
                    LogUtil.d("sign verify failed");
                    // refresh the cached public key from the server
                    getPublickey(publicKey -> {
                        if (!TextUtils.isEmpty(publicKey)) {
                            CacheData.getInstance().setPublicKey(publicKey);
                        }
                    });
                    return null;
                }
            }
            return GsonUtil.toObject(jsonString, LockData.class);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Data containing an "adminPwd": key, or empty input, skips signature verification.
     */
    public static boolean needVerify(String lockDataString) {
        if (TextUtils.isEmpty(lockDataString)) return false;
        return !lockDataString.contains("\"adminPwd\":");
    }

    /**
     * Expects sign as the final member. For example, with {"a":1,"sign":"XYZ"} the index is 7, and
     * data becomes {"a":1}, with the comma dropped and the brace restored. The signature starts at
     * index+8, just past "sign":", and stops before the closing quote and brace, giving XYZ.
     */
    public static boolean verify(String requestData) {
        // Any failure returns false. This includes a missing sign field, where index is -1 and the
        // substring call throws.
        try {
            PublicKey pub = decodePublicKey(CacheData.getInstance().getPublicKey());
            int index = requestData.lastIndexOf("\"sign\"");
            String data = requestData.substring(0, index - 1) + "}";
            String signature = requestData.substring(index + 8, requestData.length() - 2);


            Signature signetf = Signature.getInstance(SIGNATURE_ALGORITHM);
            signetf.initVerify(pub);
            signetf.update(data.getBytes(UTF8));
            return signetf.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }
}
