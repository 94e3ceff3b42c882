/*
 * Bundles several callback roles in one class: construct() returns an empty sorted or linked
 * collection chosen by the kind value, getInstance() always looks up a KeyPairGenerator, and a
 * list can be serialized to Base64. The menu and value callbacks are empty or return false, so
 * they change nothing when invoked. One constructor also attaches a handler wrapping this instance
 * to a named message channel at creation.
 */
package app.ttlock.util;

import android.util.Base64;

import com.google.crypto.tink.subtle.EngineWrapper;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.internal.ObjectConstructor;

import f1.v_2;
import f1.w_2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.nio.ByteBuffer;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentSkipListMap;

/**
 * Several callback interfaces are satisfied here; most callbacks do nothing, and the kind field
 * picks what construct() builds.
 */
public final class KeyPairHelper implements ObjectConstructor<Object>, EngineWrapper<Object>, P.e_2, f1.d_2, i.o_2 {
    // Selects which variant the shared interface methods implement.
    public final int kind;

    public KeyPairHelper(int kind) {
        this.kind = kind;
    }

    @Override
    public void a(i.j_2 menu, boolean flag) {
    }

    @Override
    public void h() {
    }

    /**
     * The second argument is not stored; only kind is kept.
     */
    public KeyPairHelper(int kind, Object ignored) {
        this.kind = kind;
    }

    /**
     * This constructor fixes kind to 10, so construct() on such an instance takes its default
     * branch. The handler wraps this object and is attached to a channel named
     * flutter/deferredcomponent over the given messenger.
     */
    public KeyPairHelper(W0.b_2 messenger) {
        this.kind = 10;
        A.p_2 handler = new A.p_2(24, this);
        new f1.p_2(messenger, "flutter/deferredcomponent", v_2.a).b(handler);
        L0.c_2.T();
        new HashMap<>();
    }

    @Override
    public void y(ByteBuffer buffer, W0.g_2 reply) {
        w_2.c(buffer);
    }

    // Serializes the list with Java serialization and returns it as Base64.
    public String encodeListToBase64(List list) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
        objectOutputStream.writeObject(list);
        objectOutputStream.flush();
        return Base64.encodeToString(byteArrayOutputStream.toByteArray(), 0);
    }

    @Override
    public void j(int id, Object value) {
    }

    @Override
    public boolean i(i.j_2 menu) {
        return false;
    }

    @Override
    public Object getInstance(String str, Provider provider) throws NoSuchAlgorithmException {
        // The kind value is ignored here: every instance returns a KeyPairGenerator, taken from
        // the given provider when one is passed.
        if (provider == null) {
            return KeyPairGenerator.getInstance(str);
        }
        return KeyPairGenerator.getInstance(str, provider);
    }

    @Override
    public Object construct() {
        // Kind 2 gives a TreeSet and kind 3 a ConcurrentSkipListMap, both using natural ordering,
        // so inserted keys must be mutually Comparable; any other kind gives a Gson LinkedTreeMap
        // built with the flag true.
        switch (this.kind) {
            case 2:
                return new TreeSet<>();
            case 3:
                return new ConcurrentSkipListMap<>();
            default:
                return new LinkedTreeMap<>(true);
        }
    }
}
