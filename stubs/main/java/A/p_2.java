// Replacement for outside code, under the obfuscated name its callers use: the message handler
// given to a channel, which hands each message on to its target.
package A;

import java.nio.ByteBuffer;

/**
 * Wraps a target; the kind is kept as given. Messages go to the target when it is a message
 * handler; otherwise they are answered with null.
 */
public final class p_2 implements f1.d_2 {
    public final int kind;
    public final Object target;

    public p_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void y(ByteBuffer message, W0.g_2 reply) {
        if (target instanceof f1.d_2) {
            ((f1.d_2) target).y(message, reply);
        } else if (reply != null) {
            reply.a(null);
        }
    }
}
