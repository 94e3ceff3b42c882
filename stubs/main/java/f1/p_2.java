// Replacement for outside code, under the obfuscated name its callers use: a method channel,
// a named channel on a binary messenger.
package f1;

/**
 * A channel whose handler is registered on the messenger under the channel's name.
 */
public final class p_2 {
    public final W0.b_2 messenger;
    public final String name;
    public final v_2 codec;

    public p_2(W0.b_2 messenger, String name, v_2 codec) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }

    /**
     * Registers the handler on the messenger under this channel's name; null removes it.
     */
    public void b(d_2 handler) {
        messenger.setMessageHandler(name, handler);
    }
}
