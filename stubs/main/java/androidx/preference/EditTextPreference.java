// Replacement for outside code (androidx.preference, not available here), under the name its
// callers use: a preference typed in as text.
package androidx.preference;

import android.content.Context;

/**
 * A preference whose value is typed in as text.
 */
public class EditTextPreference extends Preference {
    /**
     * Extends Preference directly, unlike androidx's EditTextPreference, which extends
     * DialogPreference.
     */
    public EditTextPreference(Context context) {
        super(context);
    }
}
