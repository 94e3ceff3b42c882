// Replacement for outside code (androidx.preference, not available here), under the name its
// callers use: a preference chosen from a list.
package androidx.preference;

import android.content.Context;

/**
 * A preference whose value is picked from a list.
 */
public class ListPreference extends Preference {
    /**
     * Extends Preference directly, unlike androidx's ListPreference, which extends
     * DialogPreference.
     */
    public ListPreference(Context context) {
        super(context);
    }
}
