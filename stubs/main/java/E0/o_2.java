// Replacement for outside code, under the obfuscated name its callers use: a linked hash map,
// one of the container kinds the A0.k_2 factories make.
package E0;

import java.util.LinkedHashMap;

/**
 * A LinkedHashMap whose flag picks the iteration order: true for access order (most recently
 * used last), false for insertion order.
 */
public class o_2 extends LinkedHashMap<Object, Object> {
    private static final long serialVersionUID = 1L;

    public o_2(boolean accessOrder) {
        super(16, 0.75f, accessOrder);
    }
}
