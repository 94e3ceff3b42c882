// Replacement for outside code, under the obfuscated name its callers use: a provider of a
// preference's summary text.
package O;

import androidx.preference.Preference;

/**
 * Gives the summary shown for a preference.
 */
public interface a_2 {
    CharSequence a(Preference preference);
}
