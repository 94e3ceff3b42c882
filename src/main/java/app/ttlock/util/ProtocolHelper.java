/*
 * Converts OkHttp protocol lists into a length-prefixed byte form and offers small okio ByteString
 * builders from hex and UTF-8 text, plus a runtime check for the Dalvik VM. encodeProtocols relies
 * on buildProtocolList to drop HTTP/1.0 and turn each remaining protocol into its name. The
 * instance side is a kind-switched factory, with construct() and getInstance() branching on the
 * value given at construction.
 */
package app.ttlock.util;

import android.text.TextUtils;

import androidx.preference.EditTextPreference;
import androidx.preference.Preference;
import androidx.recyclerview.widget.RecyclerView;

import com.google.crypto.tink.subtle.EngineWrapper;
import com.google.gson.internal.ObjectConstructor;

import java.io.EOFException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import javax.crypto.KeyAgreement;

import kotlin.collections.CollectionsKt;
import kotlin.text.Charsets;
import okhttp3.Protocol;
import okio.Buffer;
import okio.ByteString;

/**
 * One class serves several roles; the kind field picks which behaviour construct() and
 * getInstance() return, so callers must pass the kind matching the role they use.
 */
public final class ProtocolHelper implements ObjectConstructor<Object>, EngineWrapper<Object>, O.a_2 {
    public static ProtocolHelper instance;
    // Selects which variant the shared interface methods implement.
    public final int kind;

    public ProtocolHelper(int kind) {
        this.kind = kind;
    }

    public static ArrayList buildProtocolList(List protocols) {
        // HTTP/1.0 is left out, while every other protocol keeps its original order.
        ArrayList filtered = new ArrayList();
        for (Object protocol : protocols) {
            if (protocol != Protocol.HTTP_1_0) {
                filtered.add(protocol);
            }
        }
        // The result is presized to the filtered size; names come from Protocol.toString, for
        // example "http/1.1" or "h2".
        ArrayList names = new ArrayList(CollectionsKt.collectionSizeOrDefault(filtered, 10));
        for (Object protocol : filtered) {
            names.add(protocol.toString());
        }
        return names;
    }

    public static byte[] encodeProtocols(List protocols) throws EOFException {
        Buffer buffer = new Buffer();
        Iterator it = buildProtocolList(protocols).iterator();
        while (it.hasNext()) {
            String protocol = (String) it.next();
            // Each name is written as one length byte followed by its UTF-8 bytes; for HTTP_1_1
            // and HTTP_2 that is 8, http/1.1, 2, h2, 12 bytes in all. Only the low 8 bits of the
            // length are kept, so a name must stay under 256 characters.
            buffer.writeByte(protocol.length());
            buffer.writeUtf8(protocol);
        }
        // Reads the entire buffer out, leaving it empty; an empty or all-HTTP/1.0 list gives an
        // empty array.
        return buffer.readByteArray(buffer.size());
    }

    public static ByteString decodeHex(String decodeHex) {
        int length = decodeHex.length();
        // An odd length cannot pair up into bytes and is rejected; an empty string passes and
        // gives an empty ByteString.
        if (length % 2 != 0) {
            throw new IllegalArgumentException("Unexpected hex string: ".concat(decodeHex).toString());
        }
        // Two hex digits make up one byte.
        int byteCount = length / 2;
        byte[] bytes = new byte[byteCount];
        for (int index = 0; index < byteCount; index++) {
            int charIndex = index * 2;
            // The first character of each pair supplies the high four bits and the second the low
            // four, each converted by d2.b_2.a; a 6-character input yields 3 bytes.
            bytes[index] = (byte) ((d2.b_2.a(decodeHex.charAt(charIndex)) << 4) + d2.b_2.a(decodeHex.charAt(charIndex + 1)));
        }
        return new ByteString(bytes);
    }

    public static ByteString encodeUtf8(String str) {
        byte[] bytes = str.getBytes(Charsets.UTF_8);
        ByteString byteString = new ByteString(bytes);
        // The source string is kept on the ByteString so later text access need not decode the
        // bytes again.
        byteString.setUtf8$okio(str);
        return byteString;
    }

    public static boolean isDalvik() {
        // Comparing from the literal side makes a missing java.vm.name property give false instead
        // of throwing.
        return "Dalvik".equals(System.getProperty("java.vm.name"));
    }

    @Override
    public CharSequence a(Preference preference) {
        Preference editTextPreference = (EditTextPreference) preference;
        if (TextUtils.isEmpty(null)) {
            return editTextPreference.a.getString(2131558438);
        }
        return null;
    }

    @Override
    public Object getInstance(String str, Provider provider) throws NoSuchAlgorithmException {
        // Kind 1 returns a KeyAgreement and any other kind a MessageDigest, using the given
        // provider when it is not null.
        switch (this.kind) {
            case 1:
                return provider == null ? KeyAgreement.getInstance(str) : KeyAgreement.getInstance(str, provider);
            default:
                return provider == null ? MessageDigest.getInstance(str) : MessageDigest.getInstance(str, provider);
        }
    }

    @Override
    public Object construct() {
        // Kind 3 gives an ArrayDeque, which rejects null elements; any other kind gives a TreeMap
        // ordered by natural key order.
        switch (this.kind) {
            case 3:
                return new ArrayDeque<>();
            default:
                return new TreeMap<>();
        }
    }

    /**
     * This constructor fixes kind to 7, so both factory methods take their default branches.
     */
    public ProtocolHelper(RecyclerView view) {
        this.kind = 7;
    }
}
