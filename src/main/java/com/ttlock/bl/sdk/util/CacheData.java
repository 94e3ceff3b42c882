/*
 * Stores the public key used for signature checks in a private SharedPreferences file, falling
 * back to a built-in key when none has been saved. One shared instance lives in a static field.
 */
package com.ttlock.bl.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ttlock.bl.sdk.api.TTLockClient;

public class CacheData {

    private static final String PUBLICK_KEY = "public_key";
    private SharedPreferences cache;
    private static CacheData instance;

    private static final String DEFAULT_PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEApl8qK/CLuwZCNsUOAEoc1bZsfkhwMu5EIWhq09SM9diJzcXvGEWVs8uSLEnf4/pbTv/xJIBLEnWRIRiHgQ8ijxiiG7a62X/j0mmtkVBfAgjSI02/nFyYCy6S9guHbVfHj+d369QmJuP7D6roAfMGGPUniSs7TcwzWRNDKZM4HtpwrbmejOoWTtmVdu/YsQH6tJc8Xyqmrv5wdUEQPqaJTFp1zp7MUncznqKb7rm1KXaTP5puD5ZWhzxCPLrK4qMshi8awnNAOtCiZd33IJ6lgTxSuKAClXMIRB3d/GlhC9noVxHaFbz02L/D7G+m9FjofGPhUDAE1r10P0+1tjxzYwIDAQAB";

    /**
     * Each construction overwrites the static instance, so getInstance returns the most recently
     * created object.
     */
    public CacheData(Context context) {
        this.cache = context.getSharedPreferences("cache_data", Context.MODE_PRIVATE);
        instance = this;
    }

    /**
     * Lazily builds the instance from the TTLockClient default context.
     */
    public static CacheData getInstance() {
        if (null == instance) {
            new CacheData(TTLockClient.getDefault().getContext());
        }
        return instance;
    }

    public String getPublicKey() {
        return cache.getString(PUBLICK_KEY, DEFAULT_PUBLIC_KEY);
    }


    /**
     * commit writes synchronously on the calling thread, and its success flag is ignored.
     */
    public void setPublicKey(String key) {
        cache.edit().putString(PUBLICK_KEY, key).commit();
    }
}
