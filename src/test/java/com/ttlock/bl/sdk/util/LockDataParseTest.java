/*
 * Builds lock data the way EncryptionUtil.parseLockData expects and checks parsing: a good record
 * yields the MAC and admin password. Bad Base64 or a mismatched MAC tail yields null. A bad
 * signature also yields null, and a refused public-key refresh keeps the cached key text
 * unchanged. The helper lockData is public static because KeypadFlowsTest builds its lock data
 * with it.
 */
package com.ttlock.bl.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;

import com.ttlock.bl.sdk.api.TTLockClient;
import com.ttlock.bl.sdk.entity.LockData;
import com.ttlock.bl.sdk.net.RefusingKeyServer;
import com.ttlock.bl.sdk.net.ResponseService;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedLooper;

@RunWith(RobolectricTestRunner.class)
public class LockDataParseTest {

    private static final String MAC = "C1:D2:E3:F4:A5:B6";

    /**
     * The JSON encrypted under the key that keyMac gives, then tailMac's 6 bytes, in Base64.
     */
    public static String lockData(String json, String keyMac, String tailMac) throws Exception {
        // Drops the character at index 9 of the MAC: a 17-character MAC such as C1:D2:E3:F4:A5:B6
        // becomes 16 bytes, the length of an AES-128 key.
        byte[] key = (keyMac.substring(0, 9) + keyMac.substring(10)).getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The key bytes also serve as the IV.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
        byte[] encrypted = cipher.doFinal(json.getBytes(StandardCharsets.UTF_8));
        // Extends the ciphertext by 6 bytes for the MAC tail written next.
        byte[] data = Arrays.copyOf(encrypted, encrypted.length + 6);
        String[] parts = tailMac.split(":");
        for (int i = 0; i < 6; i++) {
            // Each colon-separated pair is read as one hex byte, so tailMac must have six pairs.
            data[encrypted.length + i] = (byte) Integer.parseInt(parts[i], 16);
        }
        // NO_WRAP keeps the result on one line.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    @Test
    public void goodLockDataGivesMacAndPassword() throws Exception {
        String pwd = Base64.encodeToString("135790".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        LockData data = EncryptionUtil.parseLockData(lockData(
                "{\"lockMac\":\"" + MAC + "\",\"adminPwd\":\"" + pwd + "\",\"lockVersion\":3}", MAC, MAC));

        assertEquals(MAC, data.lockMac);
        // The admin password is stored Base64-encoded; decodeLockData turns it back into 135790.
        assertEquals("135790", DigitUtil.decodeLockData(data.getAdminPwd()));
    }

    @Test
    public void badBase64OrDataForAnotherMacGivesNull() throws Exception {
        // Text that is not valid Base64 gives null.
        assertNull(EncryptionUtil.parseLockData("not*base64!"));
        // The tail ends in B7 while the key comes from the MAC ending in B6, so the parser must
        // reject the record.
        assertNull(EncryptionUtil.parseLockData(lockData(
                "{\"lockMac\":\"" + MAC + "\",\"adminPwd\":\"MTM1Nzkw\"}", MAC, "C1:D2:E3:F4:A5:B7")));
    }

    @Test
    public void badSignGivesNullAndRefusedRefreshKeepsKey() throws Exception {
        // The client is prepared first; the cached public key is read only after this call.
        TTLockClient.getDefault().prepareBTService(RuntimeEnvironment.getApplication());
        // The same key as line-wrapped text, so that losing the cached text would show.
        byte[] keyBytes = Base64.decode(CacheData.getInstance().getPublicKey(), Base64.DEFAULT);
        // Base64.DEFAULT inserts line breaks, so this text differs from the unwrapped form while
        // decoding to the same bytes.
        String key = Base64.encodeToString(keyBytes, Base64.DEFAULT);
        CacheData.getInstance().setPublicKey(key);
        // The signature is 256 zero bytes, and the test expects it to be rejected.
        String sign = Base64.encodeToString(new byte[256], Base64.NO_WRAP);
        // publicKeyUrl is static, so it is saved here and restored in finally; otherwise later
        // tests would keep using the closed server.
        String oldUrl = ResponseService.publicKeyUrl;
        try (RefusingKeyServer server = new RefusingKeyServer()) {
            // Any key refresh now goes to a server that refuses it.
            ResponseService.publicKeyUrl = server.url();

            assertNull(EncryptionUtil.parseLockData(lockData(
                    "{\"lockMac\":\"" + MAC + "\",\"lockKey\":\"k\",\"sign\":\"" + sign + "\"}", MAC, MAC)));

            // Waits up to 10 seconds for the server to see a request, which shows that the
            // rejected signature triggered a refresh.
            assertTrue(server.requested.await(10, TimeUnit.SECONDS));
            // The refused refresh posts its outcome to the main looper; wait for it, then run it.
            ((ShadowPausedLooper) shadowOf(Looper.getMainLooper())).poll(10_000);
            ShadowLooper.idleMainLooper();
            // The refused refresh leaves the cached key exactly as set, line breaks included.
            assertEquals(key, CacheData.getInstance().getPublicKey());
        } finally {
            ResponseService.publicKeyUrl = oldUrl;
        }
    }
}
