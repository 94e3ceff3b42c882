// Replacement for outside code, under the obfuscated name its callers use: a helper sizing a
// list made from an Iterable.
package o1;

import java.util.Collection;

/**
 * Sizes new lists.
 */
public final class j_2 {
    private j_2() {
    }

    /**
     * The size of a Collection; for any other Iterable, whose size is unknown, 10.
     */
    public static int m(Iterable<?> iterable) {
        if (iterable instanceof Collection) {
            return ((Collection<?>) iterable).size();
        }
        return 10;
    }
}
