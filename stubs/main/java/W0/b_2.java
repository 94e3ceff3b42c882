// Replacement for outside code, under the obfuscated name its callers use: a binary messenger,
// on which channels register their handlers by name.
package W0;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds one message handler per channel name.
 */
public class b_2 {
    private final Map<String, f1.d_2> handlers = new HashMap<>();

    /**
     * Registers the handler for the channel, replacing any earlier one; null removes it.
     */
    public synchronized void setMessageHandler(String channel, f1.d_2 handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    /**
     * The handler registered for the channel, or null.
     */
    public synchronized f1.d_2 getMessageHandler(String channel) {
        return handlers.get(channel);
    }
}
