/*
 * Acts as a multi-role factory: a kind value fixed at construction chooses which empty collection
 * construct() returns and which JCA engine getInstance() obtains, so one instance can serve both
 * as an object constructor and as an engine lookup. A separate helper turns a list into a Base64
 * string through Java serialization, and the remaining callbacks answer with fixed results.
 */
package app.ttlock.util;

import android.text.TextUtils;
import android.util.Base64;

import androidx.preference.ListPreference;
import androidx.preference.Preference;

import com.google.crypto.tink.subtle.EngineWrapper;
import com.google.gson.internal.ObjectConstructor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.Signature;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The kind field picks what construct() and getInstance() produce, so one class can back several
 * factory roles.
 */
public final class CryptoHelper implements ObjectConstructor<Object>, EngineWrapper<Object>, O.a_2, f1.n_2 {
    public static CryptoHelper instance;
    // Selects which variant the shared interface methods implement.
    public final int kind;

    public CryptoHelper(int kind) {
        this.kind = kind;
    }

    @Override
    public void onMethodCall(f1.m_2 methodCall, f1.o_2 result) {
        result.c(null);
    }

    @Override
    public Object construct() {
        // Kind 3 yields an ArrayList; every other kind, including 0 or negative values, yields an
        // insertion-ordered LinkedHashMap.
        switch (this.kind) {
            case 3:
                return new ArrayList<>();
            default:
                return new LinkedHashMap<>();
        }
    }

    @Override
    public CharSequence a(Preference preference) {
        Preference listPreference = (ListPreference) preference;
        if (TextUtils.isEmpty(null)) {
            return listPreference.a.getString(2131558438);
        }
        return null;
    }

    // Serializes the list with Java serialization and returns it as Base64.
    public String serializeList(List list) {
        // Elements must be Serializable, otherwise writeObject throws NotSerializableException,
        // which, like any IOException here, is rethrown unchecked so callers need no throws
        // clause.
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(list);
            // Flushing moves the stream's internally buffered bytes into the array before it is
            // read; without it the encoded output could be cut short.
            objectOutputStream.flush();
            // Flag 0 is Base64.DEFAULT, which inserts line breaks into long output.
            return Base64.encodeToString(byteArrayOutputStream.toByteArray(), 0);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public Object getInstance(String str, Provider provider) throws NoSuchAlgorithmException {
        // Kind 1 returns a KeyFactory and any other kind a Signature; a null provider lets the
        // installed providers be searched in priority order, otherwise only the given provider is
        // asked.
        switch (this.kind) {
            case 1:
                return provider == null ? KeyFactory.getInstance(str) : KeyFactory.getInstance(str, provider);
            default:
                return provider == null ? Signature.getInstance(str) : Signature.getInstance(str, provider);
        }
    }
}
