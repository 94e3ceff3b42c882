// Replacement for outside code, under the obfuscated name its callers use: a message codec
// for text messages.
package f1;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * Decodes text messages.
 */
public final class w_2 {
    private w_2() {
    }

    /**
     * Decodes the message's remaining bytes as UTF-8 text, leaving the buffer's position as it
     * was; a null message gives null.
     */
    public static String c(ByteBuffer message) {
        if (message == null) {
            return null;
        }
        return StandardCharsets.UTF_8.decode(message.duplicate()).toString();
    }
}
