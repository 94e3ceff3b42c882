package com.ttlock.bl.sdk.util;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128 in CBC mode with PKCS5 padding; the 16 key bytes double as the IV.
 */
public class AESUtil {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    /**
     * Null when the key is not 16 bytes or the data does not decrypt under it.
     */
    public static byte[] aesDecrypt(byte[] data, byte[] key) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
            // doFinal strips the PKCS5 padding; a wrong key or corrupted data usually fails here
            // and ends as null.
            return cipher.doFinal(data);
        } catch (Exception e) {
            LogUtil.w("aes decrypt failed: " + e);
            return null;
        }
    }
}
