// Replacement for outside code (androidx.preference, not available here), under the name its
// callers use: a settings entry.
package androidx.preference;

import android.content.Context;

/**
 * A preference; a is the context it was made with, used to read its resources.
 */
public class Preference {
    public final Context a;

    public Preference(Context context) {
        this.a = context;
    }
}
