package app.ttlock.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;

import com.google.gson.internal.LinkedTreeMap;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Provider;
import java.security.Signature;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentSkipListMap;

import javax.crypto.KeyAgreement;

import okhttp3.Protocol;
import okio.ByteString;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppUtilHelpersTest {

    private static Object readBack(String base64) throws Exception {
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
            return in.readObject();
        }
    }

    @Test
    public void listsSerializeToBase64ThatReadsBack() throws Exception {
        List<Object> list = new ArrayList<>(Arrays.asList("lock", 7, null));
        assertEquals(list, readBack(new CryptoHelper(0).serializeList(list)));
        assertEquals(list, readBack(new KeyPairHelper(0).encodeListToBase64(list)));
    }

    @Test
    public void encodeProtocolsDropsHttp10AndPrefixesLengths() throws Exception {
        List<Protocol> protocols = Arrays.asList(Protocol.HTTP_1_0, Protocol.HTTP_1_1, Protocol.HTTP_2);
        assertEquals(Arrays.asList("http/1.1", "h2"), ProtocolHelper.buildProtocolList(protocols));
        assertArrayEquals("\u0008http/1.1\u0002h2".getBytes(StandardCharsets.UTF_8),
                ProtocolHelper.encodeProtocols(protocols));
    }

    @Test
    public void byteStringsFromHexAndUtf8() {
        assertArrayEquals(new byte[]{0x7f, (byte) 0xa0, 0x0B},
                ProtocolHelper.decodeHex("7fA00b").toByteArray());
        assertThrows(IllegalArgumentException.class, () -> ProtocolHelper.decodeHex("7fA"));

        ByteString utf8 = ProtocolHelper.encodeUtf8("Schlüssel");
        assertArrayEquals("Schlüssel".getBytes(StandardCharsets.UTF_8), utf8.toByteArray());
        assertEquals("Schlüssel", utf8.getUtf8$okio());
    }

    @Test
    public void kindPicksWhatConstructAndGetInstanceMake() throws Exception {
        assertTrue(new CryptoHelper(3).construct() instanceof ArrayList);
        assertTrue(new CryptoHelper(0).construct() instanceof LinkedHashMap);
        assertTrue(new CryptoHelper(1).getInstance("RSA", null) instanceof KeyFactory);
        assertTrue(new CryptoHelper(0).getInstance("SHA256withRSA", null) instanceof Signature);

        assertTrue(new KeyPairHelper(2).construct() instanceof TreeSet);
        assertTrue(new KeyPairHelper(3).construct() instanceof ConcurrentSkipListMap);
        assertTrue(new KeyPairHelper(0).construct() instanceof LinkedTreeMap);
        assertTrue(new KeyPairHelper(0).getInstance("RSA", null) instanceof KeyPairGenerator);

        assertTrue(new ProtocolHelper(3).construct() instanceof ArrayDeque);
        assertTrue(new ProtocolHelper(0).construct() instanceof TreeMap);
        assertTrue(new ProtocolHelper(1).getInstance("ECDH", null) instanceof KeyAgreement);
        assertTrue(new ProtocolHelper(0).getInstance("SHA-256", null) instanceof MessageDigest);

        // A given provider is the one asked.
        Provider provider = KeyFactory.getInstance("RSA").getProvider();
        assertSame(provider, ((KeyFactory) new CryptoHelper(1).getInstance("RSA", provider)).getProvider());
    }

    @Test
    public void preferenceSummaryIsNotSet() {
        assertEquals("Not set", new CryptoHelper(0).a(new ListPreference(RuntimeEnvironment.getApplication())));
        assertEquals("Not set", new ProtocolHelper(0).a(new EditTextPreference(RuntimeEnvironment.getApplication())));
    }

    @Test
    public void onMethodCallAnswersItsResult() {
        L0.j_2 result = new L0.j_2();
        new CryptoHelper(0).onMethodCall(new f1.m_2("getValue", null), result);
        assertTrue(result.isAnswered());
        assertNull(result.getValue());
    }

    @Test
    public void messengerConstructorRegistersDeferredComponentHandler() {
        W0.b_2 messenger = new W0.b_2();
        KeyPairHelper helper = new KeyPairHelper(messenger);
        assertSame(helper, ((A.p_2) messenger.getMessageHandler("flutter/deferredcomponent")).target);
    }
}
