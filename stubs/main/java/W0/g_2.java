// Replacement for outside code, under the obfuscated name its callers use: the reply to a
// binary message.
package W0;

import java.nio.ByteBuffer;

/**
 * Takes the answer to one message; null means no answer.
 */
public interface g_2 {
    void a(ByteBuffer reply);
}
