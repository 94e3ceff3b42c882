// Replacement for outside code, under the obfuscated name its callers use: the codec a method
// channel is made with.
package f1;

/**
 * The shared codec; it has no state, so its one instance is in a.
 */
public final class v_2 {
    public static final v_2 a = new v_2();

    private v_2() {
    }
}
