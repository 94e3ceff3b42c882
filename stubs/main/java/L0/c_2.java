// Replacement for outside code, under the obfuscated name its callers use: a shared instance
// reached through a static accessor.
package L0;

/**
 * One instance, made on first use.
 */
public final class c_2 {
    private static c_2 instance;

    private c_2() {
    }

    /**
     * The shared instance, made the first time this is called.
     */
    public static synchronized c_2 T() {
        if (instance == null) {
            instance = new c_2();
        }
        return instance;
    }
}
