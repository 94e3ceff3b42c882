// Replacement for outside code, under the obfuscated name its callers use: a handler of
// binary messages arriving on a channel.
package f1;

import java.nio.ByteBuffer;

/**
 * Handles one message; the reply, when not null, takes the answer.
 */
public interface d_2 {
    void y(ByteBuffer message, W0.g_2 reply);
}
