// Replacement for outside code, under the obfuscated name its callers use: the charsets in use.
package F1;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * a is UTF-8.
 */
public final class a_2 {
    public static final Charset a = StandardCharsets.UTF_8;

    private a_2() {
    }
}
